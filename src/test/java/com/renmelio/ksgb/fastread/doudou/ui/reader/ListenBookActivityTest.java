/*
 * Drives the listen screen under Robolectric against an AudioPlayerService instance the test
 * builds itself and hands to the shadow bind machinery, so assertions read the playing state
 * straight from the object the screen is bound to. Most tests start the screen with a book id,
 * answer the mobile-data dialog, then tap through the chapter, speed and voice sheets using the
 * package-visible helpers fragment and tapRow, which the AI and mini-player tests also call. The
 * two native-graphics tests render views into bitmaps with drawn and compare pixels: one checks
 * the seek bar time's contrast, the other that the cover mask's centre pixel ignores what is drawn
 * beneath it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.view.SeekBarAndText;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.MainActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService;
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.CheckListenWifeDialogFragment;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenBookChapterListFragment;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenBookSpeedSelectFragment;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenTimbreSelectDialogFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.ksgb.fastread.widget.FollowPictureColorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** B's listen-to-a-book screen (ListenBookActivity): the book read aloud by chapter on the player service, its chapter list, speed and voice. */
@RunWith(RobolectricTestRunner.class)
public class ListenBookActivityTest extends ReaderTestBase {
    /**
     * The same instance the screen binds to, so its isPlaying, getBean and getSpeed show what the
     * screen asked the player to do.
     */
    private AudioPlayerService service;

    /** The system's part: the service runs when bound, and each stream is a one-minute track; the app's start has loaded the server's config (free and locked chapters). */
    @Before
    public void player() {
        // The config request answers asynchronously, so the next line polls until the free-ad
        // count it stores is above zero before any screen reads it.
        UserHttpClient.getInstance().getServerAppConfig(RuntimeEnvironment.getApplication());
        waitFor(() -> MMKVDefaultManager.getInstance().getAudioFreeAdNum() > 0);
        MMKVDefaultManager.getInstance().setAcceptPlayFlow(false); // not yet asked about mobile data
        // The second MediaInfo argument is a preparation delay of 0 ms, so each prepared stream is
        // ready as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Building and creating the service here, then registering its binder, makes the screen's
        // bindService deliver this very object instead of starting a new one.
        service = Robolectric.buildService(AudioPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), service.onBind(null));
    }

    /**
     * Returns the first fragment of the given type among the activity's top-level support
     * fragments, or null when none is attached yet; callers poll it inside waitFor until the sheet
     * or dialog appears.
     */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * The sheet's list has no size in the test, so it is measured and laid out in a 1080 by 1920
     * box first; without that, findViewHolderForAdapterPosition finds no bound holder and the
     * click below fails on null.
     */
    static void tapRow(Fragment dialog, int position) {
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aBookReadListensOnFromTheChapterRead() {
        readTo("1004", "10040002");
        ListenBookActivity screen = start(ListenBookActivity.class, new Intent().putExtra("key_book_id", "1004"));
        // Waiting also on isFinishing stops the wait from hanging if the screen quits instead of
        // asking; the assertion then tells the two outcomes apart.
        waitFor(() -> screen.isFinishing() || fragment(screen, CheckListenWifeDialogFragment.class) != null);
        assertFalse(screen.isFinishing());
        TextView sure = fragment(screen, CheckListenWifeDialogFragment.class).getView().findViewById(R.id.sure);
        // Width above zero shows the button was laid out, not just present in the view tree.
        assertTrue(sure.getText().length() > 0 && sure.isShown() && sure.getWidth() > 0); // the non-cancelable question shows its answer
        sure.performClick();
        waitFor(service::isPlaying);
        assertEquals("仙途问道", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("第二章 杂役", ((TextView) screen.findViewById(R.id.chapter_name_tv)).getText().toString());
    }

    @Test
    public void listensByChapterWithSpeedAndVoice() {
        // the book's details; its chapters load and listening starts where the record stands, after the mobile-data question
        ListenBookActivity screen = listening("1002");
        assertEquals("星海远航", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        // the play button shows pause while the book plays, play once paused
        View play = screen.findViewById(R.id.play_btn);
        waitFor(play::isActivated);
        assertTrue(play.isActivated());
        assertEquals("第一章 启航", ((TextView) screen.findViewById(R.id.chapter_name_tv)).getText().toString());

        // the chapter list: the second chapter tapped plays
        screen.findViewById(R.id.list_layout).performClick();
        // One step runs between the click and the lookup so the chapter sheet opened by the click
        // is attached when fragment searches for it; the speed and voice sheets below follow the
        // same order.
        AppRunner.step();
        tapRow(fragment(screen, ListenBookChapterListFragment.class), 1);
        // Audio id 10020002 belongs to the second chapter tapped; waiting on both it and isPlaying
        // skips the moment between stopping the old chapter and starting the new one.
        waitFor(() -> "10020002".equals(service.getBean().getAudio_id()) && service.isPlaying());
        assertEquals("第二章 信号", ((TextView) screen.findViewById(R.id.chapter_name_tv)).getText().toString());

        // speed: 1.25 times
        screen.findViewById(R.id.speaking_rate_tv).performClick();
        AppRunner.step();
        // Row 3 of the speed sheet is the one the next assertion expects to set 1.25.
        tapRow(fragment(screen, ListenBookSpeedSelectFragment.class), 3);
        assertEquals(1.25f, service.getSpeed(), 0.001f);

        // pause
        screen.findViewById(R.id.play_btn).performClick();
        waitFor(() -> !service.isPlaying() && !play.isActivated());
        assertFalse(service.isPlaying());
        assertFalse(play.isActivated());

        // the voice: this is the narrated voice; the AI voice opens the AI screen on the book read aloud
        screen.findViewById(R.id.select_tone_tv).performClick();
        AppRunner.step();
        ListenTimbreSelectDialogFragment voices = fragment(screen, ListenTimbreSelectDialogFragment.class);
        // In the narrated-voice sheet the voice list is hidden; only the switch to the AI voice is
        // offered.
        assertEquals(View.GONE, voices.getView().findViewById(R.id.recycler_view).getVisibility());
        voices.getView().findViewById(R.id.ai_tv).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListenAiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("book_id"));
    }

    /** Listening to a book that plays: the start of the mobile-data question answered, then the book plays. */
    private ListenBookActivity listening(String bookId) {
        ListenBookActivity screen = start(ListenBookActivity.class, new Intent().putExtra("key_book_id", bookId));
        waitFor(() -> fragment(screen, CheckListenWifeDialogFragment.class) != null);
        fragment(screen, CheckListenWifeDialogFragment.class).getView().findViewById(R.id.sure).performClick();
        waitFor(service::isPlaying);
        assertTrue(service.isPlaying());
        return screen;
    }

    @Test
    public void theOriginalOpensWithTheMiniBarOfTheVoiceThatPlays() {
        // B's home is open below the listen screen (its mini player binds the same player)
        Application app = RuntimeEnvironment.getApplication();
        // The AI service is registered by intent as well, because the main screen's mini player
        // binds it too and would otherwise get no binder.
        AiPlayerService ai = Robolectric.buildService(AiPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AiPlayerService.class),
                new ComponentName(app, AiPlayerService.class), ai.onBind(null));
        // The main screen is set up and then paused, as it is when another screen is started over
        // it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().pause();
        try {
            ListenBookActivity screen = listening("1002");
            View original = screen.findViewById(R.id.to_read_book_tv);
            waitFor(original::isShown);
            original.performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(AdBookReaderActivity.class.getName(), next.getComponent().getClassName());
            AdBookReaderActivity reader = start(AdBookReaderActivity.class, next);
            View bar = reader.findViewById(R.id.play_mini_layout);
            waitFor(bar::isShown);
            assertTrue(bar.isShown()); // the bar of the voice that plays, with its pause sign, and the voice goes on
            assertTrue(reader.findViewById(R.id.play_btn).isActivated());
            assertTrue(service.isPlaying());
            reader.findViewById(R.id.close_btn).performClick();
            waitFor(() -> !service.isPlaying() && !bar.isShown());
            assertFalse(service.isPlaying());
            assertFalse(bar.isShown());
        } finally {
            // Tearing down the home screen in finally keeps its bound connections from leaking
            // into later tests even when an assertion fails.
            home.stop().destroy();
        }
    }

    @Test
    public void theMobileDataQuestionStaysThroughARotation() {
        readTo("1004", "10040002");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ListenBookActivity> controller = Robolectric.buildActivity(ListenBookActivity.class,
                new Intent(app, ListenBookActivity.class).putExtra("key_book_id", "1004"));
        try {
            ListenBookActivity screen = controller.setup().get();
            waitFor(() -> fragment(screen, CheckListenWifeDialogFragment.class) != null);
            assertTrue(fragment(screen, CheckListenWifeDialogFragment.class) != null);
            // the device turns while the question shows: the screen is built again with the question on it
            controller.recreate();
            ListenBookActivity turned = controller.get();
            // The fragment can be found again before its view is created, so the wait also needs a
            // non-null view before the sure button is looked up.
            waitFor(() -> fragment(turned, CheckListenWifeDialogFragment.class) != null && fragment(turned, CheckListenWifeDialogFragment.class).getView() != null);
            fragment(turned, CheckListenWifeDialogFragment.class).getView().findViewById(R.id.sure).performClick();
            waitFor(service::isPlaying);
            assertTrue(service.isPlaying());
            assertEquals("第二章 杂役", ((TextView) turned.findViewById(R.id.chapter_name_tv)).getText().toString());
        } finally {
            // The screen may already have finished itself, in which case driving its lifecycle
            // again throws; that exception is ignored so it does not hide the test's own result.
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
    }

    /** The time on the seek bar reads on the listen screen's dark background: the pixels the time draws there are light. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSeekBarsTimeReadsOnTheDarkScreen() {
        ListenBookActivity screen = listening("1002");
        SeekBarAndText seek = screen.findViewById(R.id.seek_bar);
        waitFor(() -> seek.getSongTimeCallBack() != null && !seek.getSongTimeCallBack().getDrawText().isEmpty());
        int background = 0xFF3A4450; // listen_book_activity's
        // The first bitmap holds the bar with its time text; the callback is then removed to draw
        // the bar without it and restored afterwards.
        Bitmap withTime = drawn(seek, background);
        SeekBarAndText.SongTimeCallBack time = seek.getSongTimeCallBack();
        seek.setSongTimeCallBack(null);
        Bitmap bare = drawn(seek, background);
        seek.setSongTimeCallBack(time);
        double best = 0;
        for (int x = 0; x < bare.getWidth(); x++) {
            for (int y = 0; y < bare.getHeight(); y++) {
                // A pixel counts only if it is plain background in the bare drawing and differs in
                // the one with time, which isolates the pixels the time text drew.
                if (bare.getPixel(x, y) == background && withTime.getPixel(x, y) != background) {
                    best = Math.max(best, contrast(withTime.getPixel(x, y), background));
                }
            }
        }
        // best keeps the highest contrast among those pixels, so the check passes if the brightest
        // part of the text reaches a ratio of 4.5.
        assertTrue("time's contrast " + best, best >= 4.5);
    }

    /** The cover's tint lies on its white ground on every frame: drawn again, the screen's mask shows the same colour, whatever lies behind it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCoversTintLooksTheSameOnEveryFrame() {
        ListenBookActivity screen = start(ListenBookActivity.class, new Intent().putExtra("key_book_id", "1002"));
        FollowPictureColorView mask = screen.findViewById(R.id.audio_book_masking);
        // Zero bgColor means the tint has not been taken from the cover yet, and zero width means
        // the mask is not laid out, where drawn could not build a bitmap.
        waitFor(() -> mask.getBgColor() != 0 && mask.getWidth() > 0);
        int x = mask.getWidth() / 2, y = mask.getHeight() / 2;
        // Drawing the same view once over black and once over white: if its centre pixel came out
        // differently, the mask would be letting the ground show through.
        int first = drawn(mask, Color.BLACK).getPixel(x, y);
        int again = drawn(mask, Color.WHITE).getPixel(x, y);
        assertEquals(Integer.toHexString(first), Integer.toHexString(again));
    }

    /**
     * Builds a bitmap the size of the laid-out view, fills it with the given colour, then draws
     * the view over it; a view of zero width or height makes createBitmap throw.
     */
    private static Bitmap drawn(View view, int background) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Ratio of the lighter to the darker luminance, each plus 0.05; for white against black that
     * gives (1 + 0.05) / (0 + 0.05) = 21, and for two equal colours exactly 1.
     */
    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /**
     * Relative luminance of an sRGB colour: each channel is scaled to 0..1 and made linear,
     * divided by 12.92 at or below 0.03928, otherwise raised through the 2.4 power curve, then the
     * three are weighted with green counting most; white gives 1 and black 0.
     */
    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }
}
