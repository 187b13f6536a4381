/*
 * Checks that the main screen's popup mini player appears while either player is active and that
 * tapping it starts the matching player screen with the book id. Setup builds both player
 * services, registers each binder for bindService by intent, waits for the server config, and
 * leaves MainActivity set up but paused while a book screen is started over it. Each test later
 * resumes the main screen, waits for the latest popup window to show, and calls assertOpens, which
 * clears earlier started intents before tapping the popup. The main screen is torn down after
 * every test.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanex.huoshantts.SpeechTtsManager;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.MainActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService;
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.AudioBookChapterListFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The mini players over B's main screen's tab bar: shown while a book plays, a tap opens its player. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMiniPlayersTest extends ReaderTestBase {
    /**
     * Kept so the audio test can wait on isPlaying of the instance the screens bind to.
     */
    private AudioPlayerService audio;
    /**
     * Shared between setup, the tests and teardown, since the tests resume it and assertOpens
     * reads the intents it started.
     */
    private ActivityController<MainActivity> main;

    /** The system's part: both players run when bound, each stream is a one-minute track; the server's config is loaded. */
    @Before
    public void players() {
        Application app = RuntimeEnvironment.getApplication();
        // Every stream reports a 60 000 ms duration and no preparation delay, so chapters start
        // playing at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        audio = Robolectric.buildService(AudioPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioPlayerService.class),
                new ComponentName(app, AudioPlayerService.class), audio.onBind(null));
        AiPlayerService ai = Robolectric.buildService(AiPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AiPlayerService.class),
                new ComponentName(app, AiPlayerService.class), ai.onBind(null));
        UserHttpClient.getInstance().getServerAppConfig(app);
        // The server config arrives asynchronously; polling until the stored listen-chapter count
        // is above zero makes it ready before any screen reads it.
        waitFor(() -> MMKVDefaultManager.getInstance().getListenBookChapterNum() > 0);
        // the main screen is open; the user goes on to a book from it
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause();
    }

    @After
    public void closeMain() {
        // Null when setup failed before the activity was built, so teardown then has nothing to
        // destroy.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void audioBookMiniShowsWhilePlayingAndOpensThePlayer() {
        MMKVDefaultManager.getInstance().setAcceptPlayFlow(true); // mobile data allowed before
        AudioBookActivity book = start(AudioBookActivity.class, new Intent().putExtra("book_id", "1002"));
        // The chapter list fragment and its items load asynchronously, so each is awaited before
        // the list is laid out in a 1080 by 1920 box to bind its first row.
        waitFor(() -> ListenBookActivityTest.fragment(book, AudioBookChapterListFragment.class) != null);
        RecyclerView chapters = ListenBookActivityTest.fragment(book, AudioBookChapterListFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> chapters.getAdapter().getItemCount() > 0);
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 1920);
        chapters.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(audio::isPlaying);

        // back on the main screen
        main.resume();
        // getLatestPopupWindow is null until any popup has been shown, so the null check comes
        // before isShowing.
        waitFor(() -> miniPlayer() != null && miniPlayer().isShowing());
        assertTrue(miniPlayer().isShowing());
        assertOpens(ListenBookActivity.class, "key_book_id");
    }

    @Test
    public void aiVoiceMiniShowsWhileReadingAndOpensThePlayer() {
        ListenAiActivity reading = start(ListenAiActivity.class, new Intent().putExtra("book_id", "1002"));
        waitFor(() -> SpeechTtsManager.state == 3);
        assertEquals(3, SpeechTtsManager.state);

        main.resume();
        // The AI case also gives the resumed main screen window focus before waiting for its
        // popup.
        main.windowFocusChanged(true);
        waitFor(() -> miniPlayer() != null && miniPlayer().isShowing());
        assertTrue(miniPlayer().isShowing());
        assertOpens(ListenAiActivity.class, "book_id");

        // closing the mini player ends the reading
        miniPlayer().getContentView().findViewById(R.id.close_btn).performClick();
        // The reading has ended once the engine leaves state 3; the popup must be hidden as well.
        waitFor(() -> SpeechTtsManager.state != 3);
        assertTrue(SpeechTtsManager.state != 3 && !miniPlayer().isShowing());
        // The AI screen started above stays open otherwise, so it is finished here.
        reading.finish();
    }

    /**
     * The application's most recent popup window, taken to be the mini player; null if no popup
     * has been shown.
     */
    private static PopupWindow miniPlayer() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A tap on the mini player opens the player of the book that plays. */
    private void assertOpens(Class<?> player, String bookExtra) {
        // getNextStartedActivity removes the intent it returns, so looping until null throws away
        // the screens the main screen started earlier and the next read is the one caused by the
        // tap.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // what the main screen opened before
        }
        miniPlayer().getContentView().performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(player.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra(bookExtra));
    }
}
