package com.renmelio.ksgb.fastread.doudou.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvanex.huoshantts.SpeechTtsManager;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenAiChapterListFragment;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenBookNestFragment;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenTimbreSelectDialogFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;
import com.renmelio.ksgb.fastread.model.reader.BookRecordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** B's AI voice (ListenAiActivity): the book's chapter text read by the TTS engine through AiPlayerService. */
@RunWith(RobolectricTestRunner.class)
public class ListenAiActivityTest extends ReaderTestBase {
    private AiPlayerService service;

    /** The system's part: the service runs when bound; the app's start has loaded the server's config (free AI chapters a day). */
    @Before
    public void player() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(AiPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AiPlayerService.class), service.onBind(null));
        UserHttpClient.getInstance().getServerAppConfig(app);
        waitFor(() -> MMKVDefaultManager.getInstance().getListenBookChapterNum() > 0);
    }

    /** A tap, then the second in which the screen takes no other tap. */
    private static void tap(ListenAiActivity screen, int id) {
        screen.findViewById(id).performClick();
        for (int i = 0; i < 11; i++) {
            AppRunner.step();
        }
    }

    @After
    public void mainThreadAgain() {
        RxAndroidPlugins.reset();
        // the engine's state is static: end the reading, as closing the player does, so that later tests find it idle
        if (SpeechTtsManager.state == 3 || SpeechTtsManager.state == 2) {
            SpeechTtsManager.getInstance(null, null).stop();
            waitFor(() -> SpeechTtsManager.state == 0);
        }
    }

    @Test
    public void theVoiceSheetsPersonSwitchOpensTheBooksNarratedVoice() {
        // the reader's 听书 opens the AI voice on the book; the data set names the book's audio book
        ListenAiActivity screen = start(ListenAiActivity.class, new Intent().putExtra("book_id", "1002"));
        waitFor(() -> "星海远航".contentEquals(((TextView) screen.findViewById(R.id.title_tv)).getText()));
        tap(screen, R.id.select_tone_tv);
        View sheet = ListenBookActivityTest.fragment(screen, ListenTimbreSelectDialogFragment.class).getView();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.switch_layout).getVisibility());
        sheet.findViewById(R.id.person_tv).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListenBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("key_book_id"));
    }

    @Test
    public void readsTheChapterAloudWithVoiceAndChapters() {
        // a device draws the screen before the book's details answer: the app's main-thread deliveries wait for the first frame
        List<Runnable> held = new ArrayList<>();
        Handler main = new Handler(Looper.getMainLooper());
        AtomicBoolean drawn = new AtomicBoolean();
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.from(task -> {
            synchronized (held) {
                if (!drawn.get()) {
                    held.add(task);
                    return;
                }
            }
            main.post(task);
        }));
        // a listener who has not read the book yet (other tests read it on)
        com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager.getInstance().saveReadProgress("1002", 1, 0);
        ListenAiActivity screen = start(ListenAiActivity.class, new Intent().putExtra("book_id", "1002"));
        AppRunner.step();
        synchronized (held) {
            drawn.set(true);
            held.forEach(main::post);
        }
        TextView spoken = screen.findViewById(R.id.scroll_tv);
        waitFor(() -> spoken.getText().length() > 0 && SpeechTtsManager.state == 3);
        assertEquals("星海远航", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("第一章 启航", ((TextView) screen.findViewById(R.id.chapter_name_tv)).getText().toString());
        assertTrue(screen.findViewById(R.id.play_btn).isActivated());
        assertTrue(spoken.getText().toString().contains("远航号离开了月球轨道"));

        // pause
        tap(screen, R.id.play_btn);
        waitFor(() -> SpeechTtsManager.state == 2);
        assertFalse(screen.findViewById(R.id.play_btn).isActivated());

        // the voice list from the engine: another voice chosen
        tap(screen, R.id.select_tone_tv);
        ListenBookActivityTest.tapRow(ListenBookActivityTest.fragment(screen, ListenTimbreSelectDialogFragment.class), 1);
        assertEquals(SpeechTtsManager.getVoices().get(1).getName(), ((TextView) screen.findViewById(R.id.select_tone_tv)).getText().toString());

        // the chapter list: the second chapter is read
        tap(screen, R.id.list_layout);
        ListenBookActivityTest.tapRow(ListenBookActivityTest.fragment(screen, ListenAiChapterListFragment.class), 1);
        waitFor(() -> "第二章 信号".contentEquals(((TextView) screen.findViewById(R.id.chapter_name_tv)).getText()) && SpeechTtsManager.state == 3);
        assertEquals(1, service.getMChapterIndex());
        assertEquals("第二章 信号", ((TextView) screen.findViewById(R.id.chapter_name_tv)).getText().toString());
    }

    @Test
    public void closingTheScreenLetsGoOfThePlayerService() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ListenAiActivity> controller = Robolectric.buildActivity(ListenAiActivity.class, new Intent(app, ListenAiActivity.class).putExtra("book_id", "1002"));
        ListenAiActivity screen = controller.setup().get();
        waitFor(() -> SpeechTtsManager.state == 3);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // the back arrow closes the screen while the voice reads on; the system then destroys it
        tap(screen, R.id.back_iv);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void theReadersMiniBarLiesAboveTheBannerAndItsCloseEndsTheVoice() {
        ADConfigs.updateAdConfig(); // the app's start has loaded the ads' config (the reader's bottom banner)
        waitFor(ADConfigs::hasAdConfig);
        SettingManager.getInstance().saveReaderGuide(false); // the reader's guide was seen before
        ListenAiActivity screen = start(ListenAiActivity.class, new Intent().putExtra("book_id", "1002"));
        waitFor(() -> SpeechTtsManager.state == 3);
        assertEquals(3, SpeechTtsManager.state);
        // 看原著: the reader opens on the book read aloud, with the voice's mini bar over its page
        screen.findViewById(R.id.to_read_book_tv).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AdBookReaderActivity.class.getName(), next.getComponent().getClassName());
        AdBookReaderActivity reader = start(AdBookReaderActivity.class, next);
        View bar = reader.findViewById(R.id.play_mini_layout);
        View banner = reader.findViewById(R.id.ll_banner_ad_container);
        waitFor(() -> bar.isShown() && banner.isShown() && banner.getHeight() > 0);
        assertTrue(bar.isShown() && banner.isShown());
        Rect bannerOnScreen = DScreens.bounds(banner);
        for (int id : new int[]{R.id.play_btn, R.id.close_btn}) {
            Rect button = DScreens.bounds(reader.findViewById(id));
            assertTrue(button + " under the banner " + bannerOnScreen, button.height() > 0 && !Rect.intersects(button, bannerOnScreen));
        }
        // a finger on ⊗ ends the voice
        assertEquals(3, SpeechTtsManager.state);
        DScreens.tap(reader.findViewById(R.id.close_btn));
        waitFor(() -> SpeechTtsManager.state != 3);
        assertTrue(SpeechTtsManager.state != 3 && !bar.isShown());
    }

    @Test
    public void aBookChosenOnTheDetailsTabStartsAtItsOwnChapter() {
        // the listener has read 星海远航 to its third chapter and 锦绣良缘 to its second
        BookRecordBean[] before = {SettingManager.getInstance().getCurReadProgressByMMKV("1002"), SettingManager.getInstance().getCurReadProgressByMMKV("1003")};
        SettingManager.getInstance().saveReadProgress("1002", 3, 0);
        SettingManager.getInstance().saveReadProgress("1003", 2, 0);
        try {
            ListenAiActivity screen = start(ListenAiActivity.class, new Intent().putExtra("book_id", "1002"));
            TextView title = screen.findViewById(R.id.title_tv);
            TextView chapter = screen.findViewById(R.id.chapter_name_tv);
            waitFor(() -> "第三章 登陆".contentEquals(chapter.getText()) && SpeechTtsManager.state == 3);
            assertEquals("第三章 登陆", chapter.getText().toString());
            // a recommended book's row on the details tab switches the screen to that book
            screen.newBook("1003");
            waitFor(() -> "锦绣良缘".contentEquals(title.getText()) && "1003".equals(service.getBookId()) && SpeechTtsManager.state == 3);
            assertEquals("锦绣良缘", title.getText().toString());
            assertEquals("第二章 入宫", chapter.getText().toString());
        } finally {
            // the records as other tests left them
            for (BookRecordBean record : before) {
                SettingManager.getInstance().saveReadProgress(record.bookId, record.getChapter(), record.getPagePos());
            }
        }
    }

    @Test
    public void theListenersTwoCommentsAreDeletedOneAfterTheOther() throws Exception {
        String reader = UserUtils.getUserId();
        UserUtils.saveUserId("2"); // the listener, who has written two comments on the book
        try {
            DScreens.backend("comment/saveBookComment?user_id=2&book_id=1002&content=first-of-mine");
            DScreens.backend("comment/saveBookComment?user_id=2&book_id=1002&content=second-of-mine");
            ListenAiActivity screen = start(ListenAiActivity.class, new Intent().putExtra("book_id", "1002"));
            List<String> both = java.util.Arrays.asList("first-of-mine", "second-of-mine");
            waitDrawn(screen, () -> DScreens.texts(screen).containsAll(both));
            assertTrue(DScreens.texts(screen).toString(), DScreens.texts(screen).containsAll(both));
            for (String mine : both) {
                // each one's delete, in its pop window, confirmed: that comment leaves the board
                View row = DScreens.row(DScreens.withText(ListenBookActivityTest.fragment(screen, ListenBookNestFragment.class).getView(), mine));
                row.findViewById(R.id.imageView_delComment).performClick();
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.imageView_delComment).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
                waitDrawn(screen, () -> !DScreens.texts(screen).contains(mine));
                assertFalse(mine, DScreens.texts(screen).contains(mine));
            }
        } finally {
            UserUtils.saveUserId(reader);
            backend.Backend.reset();
        }
    }
}
