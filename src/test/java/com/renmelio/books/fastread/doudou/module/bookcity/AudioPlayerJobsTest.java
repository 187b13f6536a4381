/*
 * Drives AudioPlayerDetailsActivity for audio 1002 against an AudioPlayerService built by the test
 * and registered as the binder for binds to that service, with each stream reported as 60 seconds
 * long. Before acting, three tests wait in commentsCountedInTheHead until the details and comments
 * have loaded and the head's count agrees with the list. The two playing tests then tap play and
 * accept the mobile-data prompt through AudioBookJobsTest's helper, and check speed, seeking,
 * pausing and resuming after a pause during a seek; a third posts a comment. The last test only
 * opens the audio-book screen for book 1001 and checks its details.
 */
package com.renmelio.books.fastread.doudou.module.bookcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import android.app.Activity;

import com.renmelio.books.fastread.doudou.module.bookcity.activity.AudioBookActivity;
import com.renmelio.books.fastread.doudou.module.bookcity.activity.AudioPlayerDetailsActivity;
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The anchors' audio player (/book/book_audio_player_details) on the audio player service, played by Android's MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerJobsTest {
    private AudioPlayerService service;

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    /** The system's part: the service runs when bound, and each stream is a one-minute track. */
    @Before
    public void setUp() throws Exception {
        // Sets the router's static context field to the test application by reflection, so screens
        // can be opened by path in these tests.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // Every data source reports 60,000 ms, so a seek to 30,000 lands mid-track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(AudioPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), service.onBind(null));
    }

    /**
     * Advances the app a fixed number of steps, for changes that need a few rounds but have no
     * condition to wait on.
     */
    private static void run(int steps) {
        for (int i = 0; i < steps; i++) {
            AppRunner.step();
        }
    }

    @Test
    public void playPauseSeekAndSpeed() throws Exception {
        AudioPlayerDetailsActivity screen = (AudioPlayerDetailsActivity) BookCityListsTest.open("/book/book_audio_player_details", "audio_id", "1002");
        commentsCountedInTheHead(screen);
        screen.findViewById(R.id.play_btn).performClick();
        // off Wi-Fi the player first asks about mobile data (until accepted once); the user accepts and it plays
        AudioBookJobsTest.acceptMobileDataIfAsked(screen, service);
        assertEquals("1002", service.getBean().getAudio_id());
        assertTrue(screen.findViewById(R.id.play_btn).isActivated());

        screen.findViewById(R.id.play_speed).performClick();
        assertEquals(1.25f, service.getSpeed(), 0.001f);
        assertEquals("1.25", ((TextView) screen.findViewById(R.id.play_speed_text)).getText().toString());

        SeekBar seekBar = screen.findViewById(R.id.seek_bar);
        assertTrue(seekBar.isEnabled());
        seekBar.setProgress(30_000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Five steps let the seek complete, and >= allows for playback moving past 30,000 ms
        // meanwhile.
        run(5);
        assertTrue(service.getPlayer().getCurrentPosition() >= 30_000);

        screen.findViewById(R.id.play_btn).performClick();
        run(5);
        assertFalse(service.isPlaying());
        assertFalse(screen.findViewById(R.id.play_btn).isActivated());
    }

    /** Paused while a seek runs, the seek ending while paused, then played again: the player goes on and its bar moves on. */
    @Test
    public void playAfterAPauseDuringASeekGoesOn() throws Exception {
        AudioPlayerDetailsActivity screen = (AudioPlayerDetailsActivity) BookCityListsTest.open("/book/book_audio_player_details", "audio_id", "1002");
        commentsCountedInTheHead(screen);
        screen.findViewById(R.id.play_btn).performClick();
        AudioBookJobsTest.acceptMobileDataIfAsked(screen, service);
        SeekBar seekBar = screen.findViewById(R.id.seek_bar);
        seekBar.setProgress(30_000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Pause is tapped right after the seek is asked for, so the seek ends while the player is
        // paused.
        screen.findViewById(R.id.play_btn).performClick();
        run(5);
        assertFalse(service.isPlaying());

        screen.findViewById(R.id.play_btn).performClick();
        // The progress is sampled after play is tapped, and the bar must then pass it, showing the
        // player has resumed from where the seek left it.
        int at = seekBar.getProgress();
        DScreens.waitFor(() -> seekBar.getProgress() > at);
        // the bar moves on while the track plays, not only once it has ended
        assertTrue(seekBar.getProgress() + " of " + seekBar.getMax(), seekBar.getProgress() < seekBar.getMax());
    }

    /** The audio's details and its comments from the backend, once its head counts the comments that the list shows. */
    private static java.util.List<?> commentsCountedInTheHead(AudioPlayerDetailsActivity screen) {
        DScreens.assertShows(screen, "星海远航", "欢迎回家这句太好哭了。");
        // The adapter's data list is fetched once and read again inside the wait, so the wait
        // expects comments to fill this same list.
        java.util.List<?> comments = ((com.dl7.recycler.adapter.BaseQuickAdapter<?>) ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.recycle_view)).getAdapter()).getData();
        TextView count = screen.findViewById(R.id.comment_count);
        // Both must hold: a non-empty list, and a head reading 评论 followed by the list size; for
        // example, three comments must give 评论 3.
        DScreens.waitFor(() -> !comments.isEmpty() && ("评论 " + comments.size()).contentEquals(count.getText()));
        return comments;
    }

    /** The user's own comment, sent from the input under the comments: the list shows it and the head counts it. */
    @Test
    public void ownCommentIsListedAndCountedInTheHead() throws Exception {
        AudioPlayerDetailsActivity screen = (AudioPlayerDetailsActivity) BookCityListsTest.open("/book/book_audio_player_details", "audio_id", "1002");
        // The count is taken only once the head and list agree, so before + 1 is what the head
        // must read after sending; two comments before mean 评论 3 after.
        int before = commentsCountedInTheHead(screen).size();
        TextView count = screen.findViewById(R.id.comment_count);
        DScreens.texts(screen);
        DScreens.tap(screen.findViewById(R.id.i_want_to_say));
        // The newest dialog is awaited until it holds the comment input, which shows the tap has
        // opened it.
        DScreens.waitFor(() -> DScreens.latestDialog().findViewById(R.id.comment_input) != null);
        android.app.Dialog input = DScreens.latestDialog();
        ((android.widget.EditText) input.findViewById(R.id.comment_input)).setText("星海的声音真好听");
        DScreens.tap(input.findViewById(R.id.send));
        DScreens.assertShows(screen, "星海的声音真好听");
        DScreens.waitFor(() -> ("评论 " + (before + 1)).contentEquals(count.getText()));
    }

    @Test
    public void audioBookShowsItsDetails() throws Exception {
        Activity screen = BookCityListsTest.open("/book/book_audio_activity", "book_id", "1001");
        // The router path must open AudioBookActivity, and the title, name and chapter count for
        // book 1001 must then show.
        assertTrue(screen instanceof AudioBookActivity);
        DScreens.assertShows(screen, "青山旧事", "林一舟", "共5章节");
    }

    @After
    public void closeScreens() throws Exception {
        DScreens.closeScreens();
    }
}
