package com.renmelio.ksgb.fastread.doudou.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.AudioBookChapterListFragment;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.AudioBookTimerFragment;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.PlayerFlowHintDialogFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.AudioBookTimerUtil;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

/** B's narrated audio book (AudioBookActivity): intro, comments and their entry, chapters played on the player service, sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class AudioBookActivityTest extends ReaderTestBase {
    private AudioPlayerService service;

    /** The system's part: the service runs when bound, and each stream is a one-minute track. */
    @Before
    public void player() {
        MMKVDefaultManager.getInstance().setAcceptPlayFlow(false); // not yet asked about mobile data
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(AudioPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), service.onBind(null));
    }

    private static <T extends Fragment> T fragment(AudioBookActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @After
    public void timerOff() {
        AudioBookTimerUtil.INSTANCE.setSelect(AudioBookTimerUtil.AudioBookTimerModel.CLOSE);
    }

    /** The comments the test posted leave with it: later classes in this JVM read the book's shipped comments. */
    @After
    public void shippedComments() {
        backend.Backend.reset();
    }

    /** 简介 tapped: both tab labels stay on screen, so the user can switch back to 目录. */
    @Test
    public void theIntroTabKeepsBothTabLabels() throws Exception {
        AudioBookActivity screen = start(AudioBookActivity.class, new Intent().putExtra("book_id", "1002"));
        waitFor(() -> fragment(screen, AudioBookChapterListFragment.class) != null);
        screen.findViewById(R.id.jian_jie).performClick();
        AppRunner.step();
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).containsAll(Arrays.asList("简介", "目录")));
    }

    @Test
    public void playsAChapterPausesSeeksAndSetsTheSleepTimer() throws Exception {
        MMKVUserManager.getInstance().setLoginState(0); // logged out, whatever an earlier test left
        AudioBookActivity screen = start(AudioBookActivity.class, new Intent().putExtra("book_id", "1002"));
        // the book's header and intro from the backend, its comments (a request of their own) and its chapter list shown
        List<String> header = Arrays.asList("星海远航", "共4章节");
        waitFor(() -> fragment(screen, AudioBookChapterListFragment.class) != null && AppRunner.visibleTexts(screen).containsAll(header));
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).containsAll(header));
        assertEquals("科幻", ((android.widget.TextView) screen.findViewById(R.id.label)).getText().toString()); // the book's category
        // the intro page's comments show once the user swipes the header up and taps 简介
        ((com.google.android.material.appbar.AppBarLayout) screen.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        screen.findViewById(R.id.jian_jie).performClick();
        List<String> comments = Arrays.asList("开头就很抓人，期待后续！", "写评论");
        waitFor(() -> DScreens.texts(screen).containsAll(comments));
        assertTrue(DScreens.texts(screen).toString(), DScreens.texts(screen).containsAll(comments));
        // its comment entry, tapped before logging in, opens the log-in, marked as asked for by a comment
        DScreens.tap(DScreens.withText(screen.getWindow().getDecorView(), "写评论"));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(FlashLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(100001, login.getIntExtra("login_event_from", 0));
        RecyclerView chapters = fragment(screen, AudioBookChapterListFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> chapters.getAdapter().getItemCount() == 4);

        // a chapter tapped: off Wi-Fi the player first asks about mobile data; the user accepts and it plays
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 1920);
        chapters.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> fragment(screen, PlayerFlowHintDialogFragment.class) != null);
        fragment(screen, PlayerFlowHintDialogFragment.class).getView().findViewById(R.id.positive).performClick();
        waitFor(service::isPlaying);
        assertTrue(service.isPlaying());
        assertEquals("1002", service.getBean().getBook_id());

        SeekBar seekBar = screen.findViewById(R.id.seek_bar);
        seekBar.setProgress(30_000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        for (int i = 0; i < 5; i++) {
            AppRunner.step();
        }
        assertTrue(service.getPlayer().getCurrentPosition() >= 30_000);

        waitFor(service::isPlaying); // playing again after the seek, so the tap pauses
        screen.findViewById(R.id.play_btn).performClick();
        waitFor(() -> !service.isPlaying());
        assertFalse(service.isPlaying());

        // the sleep timer: stop after the current chapter
        screen.findViewById(R.id.timer).performClick();
        AppRunner.step();
        RecyclerView timers = fragment(screen, AudioBookTimerFragment.class).getView().findViewById(R.id.recycler_view);
        timers.measure(0, 0);
        timers.layout(0, 0, 1080, 1920);
        timers.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(AudioBookTimerUtil.AudioBookTimerModel.PLAY_1_CHAPTER, AudioBookTimerUtil.INSTANCE.getSelect());

        // eight more comments from another reader fill the page: the book opened again, 写评论 still lies inside the window and opens the log-in
        for (int i = 0; i < 8; i++) DScreens.backend("comment/saveBookComment?user_id=3&book_id=1002&content=more" + i);
        AudioBookActivity many = start(AudioBookActivity.class, new Intent().putExtra("book_id", "1002"));
        waitFor(() -> fragment(many, AudioBookChapterListFragment.class) != null);
        ((com.google.android.material.appbar.AppBarLayout) many.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        many.findViewById(R.id.jian_jie).performClick();
        waitFor(() -> DScreens.texts(many).contains("more7"));
        assertTrue(DScreens.texts(many).toString(), DScreens.texts(many).contains("more7")); // the newest on top
        android.view.View window = many.getWindow().getDecorView();
        android.view.View add = DScreens.withText(window, "写评论");
        assertTrue(DScreens.bounds(add).toString(), new android.graphics.Rect(0, 0, window.getWidth(), window.getHeight()).contains(DScreens.bounds(add)));
        DScreens.tap(add);
        assertEquals(FlashLoginActivity.class.getName(), shadowOf(many).getNextStartedActivity().getComponent().getClassName());
    }
}
