/*
 * Exercises the audio-book screens against an AudioPlayerService built by the test and registered
 * as the binder for any bind to that service, with each stream reported as a 60-second track so
 * seeks and chapter ends are reachable. Several tests begin with playAudioBook, which opens book
 * 1001, waits for its chapter list to fill, taps play and accepts the mobile-data prompt if it
 * appears. They then drive the speed, seek bar, unlock dialog, sleep timer, play history or mini
 * player, and read the result back from the service. The timer choice, Glide and the default
 * EventBus outlive a test, so tearDown resets them. find and acceptMobileDataIfAsked are static so
 * AudioPlayerJobsTest can reuse them.
 */
package com.renmelio.books.fastread.doudou.module.bookcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.activity.AudioBookActivity;
import com.renmelio.books.fastread.doudou.module.bookcity.activity.AudioPlayerDetailsActivity;
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService;
import com.renmelio.books.fastread.doudou.module.bookcity.audio.State;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AnchorPushBookFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AudioBookChapterListFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AudioBookCommentFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AudioBookTimerFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AudioPlayHistoryFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.PlayerFlowHintDialogFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioBookTimerUtil;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.UnlockChapterDialog;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.home.fastread.doudou.module.activity.AppMainActivity;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Audio books: a chapter played from the audio-book screen, its comments, the sleep timer, the play history and the mini player. */
@RunWith(RobolectricTestRunner.class)
public class AudioBookJobsTest {
    /**
     * Built again in each setUp; because it is also the binder the screens receive, the tests read
     * playback state from the same instance the screens control.
     */
    private AudioPlayerService service;

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    /** The system's part: the service runs when bound, and each stream is a one-minute track. */
    @Before
    public void setUp() throws Exception {
        AppRunner.grantManifestPermissions();
        DScreens.routeFromThisTestsApplication();
        // Every data source reports a 60,000 ms duration, so a seek to 30,000 lands mid-track and
        // one to 59,500 leaves half a second to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by the test, and its onBind result is registered for the
        // AudioPlayerService component, so a bind from any screen gets this instance.
        service = Robolectric.buildService(AudioPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), service.onBind(null));
    }

    /** The timer and the event bus live as long as the process: this test's screens stop hearing the next test's player events. */
    @After
    public void tearDown() throws Exception {
        // Sets the timer back to CLOSE so a mode chosen here cannot pause playback in the next
        // test.
        AudioBookTimerUtil.INSTANCE.setSelect(AudioBookTimerUtil.AudioBookTimerModel.CLOSE);
        com.bumptech.glide.Glide.tearDown();
        // Clearing EventBus's static defaultInstance makes the next getDefault build a new bus,
        // dropping the subscribers this test's screens and Recorded registered.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Off Wi-Fi the player asks about mobile data until the user has accepted it once (the app keeps the answer): the user accepts. */
    static void acceptMobileDataIfAsked(FragmentActivity screen, AudioPlayerService service) {
        // Either outcome can come first: playback may start at once, or the mobile-data dialog
        // fragment may be added; the wait ends on whichever happens.
        DScreens.waitFor(() -> service.isPlaying() || find(screen, PlayerFlowHintDialogFragment.class) != null);
        // If nothing is playing yet, the wait above ended on the dialog, so it is present to be
        // accepted.
        if (!service.isPlaying()) {
            find(screen, PlayerFlowHintDialogFragment.class).getView().findViewById(R.id.positive).performClick();
        }
        // Playback starts after the answer is handled, so it is awaited again.
        DScreens.waitFor(service::isPlaying);
    }

    static <T extends Fragment> T find(FragmentActivity screen, Class<T> type) {
        // Searches only the activity's top-level support fragments and returns the first of the
        // type, or null while none is attached; callers poll it inside waitFor.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A dialog's list, laid out on a phone-sized window so that it binds its rows. */
    private static void layOut(View list) {
        // The width is exactly 1080 px and the height at most 1920 px. Layout then gives the list
        // its measured height, and RecyclerView binds its rows; without this, getChildAt and
        // findViewHolderForAdapterPosition would find no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** The audio book's screen, its play button tapped: its first chapter plays. */
    private AudioBookActivity playAudioBook() throws Exception {
        // Book 1001 is the book whose first chapter the play tests expect.
        AudioBookActivity book = (AudioBookActivity) BookCityListsTest.open("/book/book_audio_activity", "book_id", "1001");
        // the play button plays the chapter list's first chapter, once the book and its chapters have answered
        DScreens.waitFor(() -> find(book, AudioBookChapterListFragment.class) != null && find(book, AudioBookChapterListFragment.class).getView() != null
                && ((RecyclerView) find(book, AudioBookChapterListFragment.class).getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        book.findViewById(R.id.play_btn).performClick();
        acceptMobileDataIfAsked(book, service);
        return book;
    }

    @Test
    public void audioBookPlaysItsChapterPausesSeeksAndChangesSpeed() throws Exception {
        AudioBookActivity book = playAudioBook();
        // The service's bean holds what is playing: the book id and the first-chapter flag show
        // that the tap started the list's first chapter, and the activated button mirrors playing.
        assertEquals("1001", service.getBean().getBook_id());
        assertTrue(service.getBean().getChapter().isFirst);
        assertTrue(book.findViewById(R.id.play_btn).isActivated());

        book.findViewById(R.id.play_speed).performClick();
        // One tap on the speed control must give 1.25, compared within 0.001 because the speed is
        // a float.
        assertEquals(1.25f, service.getSpeed(), 0.001f);
        assertEquals("1.25", ((TextView) book.findViewById(R.id.play_speed_text)).getText().toString());

        SeekBar seekBar = book.findViewById(R.id.seek_bar);
        assertTrue(seekBar.isEnabled());
        // The screen seeks on onStopTrackingTouch, called here as when a finger lifts. The steps
        // let the seek finish, and >= allows for playback moving past 30,000 ms meanwhile.
        seekBar.setProgress(30_000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        DScreens.steps(5);
        assertTrue(service.getPlayer().getCurrentPosition() >= 30_000);

        book.findViewById(R.id.play_btn).performClick();
        // The pause reaches the service asynchronously, so the button state is read only after the
        // service reports it stopped.
        DScreens.waitFor(() -> !service.isPlaying());
        assertFalse(book.findViewById(R.id.play_btn).isActivated());
    }

    @Test
    public void audioBooksIntroTabListsItsComments() throws Exception {
        // Book 1002 is used here; the comment fragment must exist before the intro tab is tapped.
        AudioBookActivity book = (AudioBookActivity) BookCityListsTest.open("/book/book_audio_activity", "book_id", "1002");
        DScreens.waitFor(() -> find(book, AudioBookCommentFragment.class) != null);
        book.findViewById(R.id.jian_jie).performClick();
        DScreens.assertShows(book, "开头就很抓人，期待后续！", "欢迎回家这句太好哭了。");
        // the header reads the book's category
        DScreens.waitFor(() -> "星海远航".contentEquals(((TextView) book.findViewById(R.id.book_title)).getText()));
        assertEquals("科幻", ((TextView) book.findViewById(R.id.label)).getText().toString());
    }

    @Test
    public void relatedBooksShowTheirKindsAndARowOpensItsScreen() throws Exception {
        AudioBookActivity book = (AudioBookActivity) BookCityListsTest.open("/book/book_audio_activity", "book_id", "1001");
        // its text (e-book), its anchor's reading, and the audio book that the data names
        DScreens.assertShows(book, "关联书籍", "星海远航");
        ViewGroup related = book.findViewById(R.id.other_book);
        // The count fixes the related list at three rows, so a missing or extra kind fails here.
        assertEquals(3, related.getChildCount());
        DScreens.tap(DScreens.withText(related, "星海远航"));
        // The tapped row must start another AudioBookActivity, and its title shows once that
        // screen's data has arrived.
        AudioBookActivity audio = DScreens.next(book);
        DScreens.waitFor(() -> "星海远航".contentEquals(((TextView) audio.findViewById(R.id.book_title)).getText()));
    }

    @Test
    public void chaptersPastTheFreeOnesAreLocked() throws Exception {
        AudioBookInfo book = new AudioBookInfo();
        book.book_id = "1001";
        // each chapter as the audio-book screen asks for it before playing (the backend's config frees 2)
        AudioBookInfo.Chapter second = BookCityServices.get().getAudioBookChapterDetails("1001", "10010002").blockingFirst().data();
        AudioBookInfo.Chapter third = BookCityServices.get().getAudioBookChapterDetails("1001", "10010003").blockingFirst().data();
        // check returns true for a chapter that may play and false for one that needs unlocking:
        // 10010002 is within the two free chapters, 10010003 is past them.
        assertTrue(UnlockChapterDialog.check(book, second));
        assertFalse(UnlockChapterDialog.check(book, third)); // the unlock dialog is offered
    }

    @Test
    public void aLockedChapterUnlocksByAVideoAndPlays() throws Exception {
        // unlockChapters is static, so chapters unlocked earlier in the process are cleared;
        // otherwise the third chapter could play without the dialog.
        UnlockChapterDialog.unlockChapters.clear();
        ADConfigs.updateAdConfig(); // the ad positions, as the app's start loads them
        // The unlock flow starts only after showAD("101") returns a config, so the loaded ad
        // positions are in place before the dialog opens.
        DScreens.waitFor(() -> ADConfigs.showAD("101") != null);
        AudioBookActivity book = playAudioBook();
        // the chapter list's third chapter, past the free ones, tapped: the unlock dialog
        RecyclerView chapters = find(book, AudioBookChapterListFragment.class).getView().findViewById(R.id.recycler_view);
        // Until the list is laid out, the third row (adapter position 2) has no view holder to
        // click.
        layOut(chapters);
        chapters.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A dialog can exist before it shows, so both its type and isShowing are awaited.
        DScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UnlockChapterDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog unlock = ShadowDialog.getLatestDialog();

        // 看视频解锁: the reward video plays, then the chapter
        unlock.findViewById(R.id.cancel).performClick();
        // The service must be playing the third chapter, 10010003, which shows the unlock carried
        // through to playback.
        DScreens.waitFor(() -> "10010003".equals(service.getBean().getChapter().chapter_id) && service.isPlaying());
        assertFalse(unlock.isShowing());
    }

    /** The screen's sleep timer tapped: its dialog's row of this label. */
    private static View timerMode(AudioBookActivity book, String label) {
        // Each call opens the timer dialog again and lays out its list, then returns the row whose
        // text equals the label, or null if no laid-out row matches.
        book.findViewById(R.id.timer).performClick();
        DScreens.waitFor(() -> find(book, AudioBookTimerFragment.class) != null);
        RecyclerView modes = find(book, AudioBookTimerFragment.class).getView().findViewById(R.id.recycler_view);
        layOut(modes);
        // Only the rows laid out within the 1920 px cap are searched.
        for (int i = 0; i < modes.getChildCount(); i++) {
            if (label.contentEquals(((TextView) modes.getChildAt(i).findViewById(R.id.text)).getText())) {
                return modes.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void sleepTimerPausesAfterFifteenMinutes() throws Exception {
        BookCityJobsTest.homeOnTab(2);
        AudioBookActivity book = playAudioBook();
        View fifteenMinutes = timerMode(book, "播放15分钟");
        // the timer's clock
        TestScheduler clock = new TestScheduler();
        // The io handler is swapped only around the tap, so only work put on Schedulers.io()
        // during that click runs on the test clock; finally restores the default even if the click
        // throws.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        try {
            fifteenMinutes.performClick();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertEquals(AudioBookTimerUtil.AudioBookTimerModel.PLAY_15_MINUTE, AudioBookTimerUtil.INSTANCE.getSelect());
        // At 14 of the 15 minutes playback must still run; one more minute reaches 15, and the
        // steps let the pause reach the service.
        clock.advanceTimeBy(14, TimeUnit.MINUTES);
        assertTrue(service.isPlaying());
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        DScreens.steps(5);
        assertFalse(service.isPlaying());
        assertTrue(AudioBookTimerUtil.INSTANCE.isStop());
    }

    @Test
    public void sleepTimerAfterTheCurrentChapterStopsWhenItEnds() throws Exception {
        AudioBookActivity book = playAudioBook();
        // The chapter id is kept so the test can show playback stopped on this chapter and did not
        // move on to the next.
        String chapter = service.getBean().getChapter().chapter_id;
        timerMode(book, AudioBookTimerUtil.AudioBookTimerModel.PLAY_1_CHAPTER.getDes()).performClick();
        assertEquals(AudioBookTimerUtil.AudioBookTimerModel.PLAY_1_CHAPTER, AudioBookTimerUtil.INSTANCE.getSelect());

        // the chapter's last half second, played out by ShadowMediaPlayer
        SeekBar seekBar = book.findViewById(R.id.seek_bar);
        // 59,500 of the 60,000 ms leaves half a second for ShadowMediaPlayer to play out before
        // completion.
        seekBar.setProgress(59_500);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        DScreens.waitFor(() -> service.getState() == State.COMPLETED);
        // After COMPLETED, ten steps give the chapter-end handling time to run before the
        // assertions.
        DScreens.steps(10);
        assertFalse(service.isPlaying());
        assertEquals(chapter, service.getBean().getChapter().chapter_id);
        assertTrue(AudioBookTimerUtil.INSTANCE.isStop() && AudioBookTimerUtil.INSTANCE.getSelect().getComplete());
        assertEquals("已播放完当前章节", ShadowToast.getTextOfLatestToast());
    }

    /** Hears the recent-reading refresh that the mini player posts once the backend has its listening record. */
    public static class Recorded {
        /**
         * volatile because the event may be posted on a thread other than the one polling heard in
         * waitFor.
         */
        volatile boolean heard;

        @Subscribe
        public void on(ShelfEvent event) {
            // |= keeps heard true once a REFRESH_RECENT event arrives, so later ShelfEvents with
            // other codes cannot reset it.
            heard |= event.code == ShelfEvent.REFRESH_RECENT;
        }
    }

    @Test
    public void playHistoryListsTheAudioBookListenedToAndPlaysIt() throws Exception {
        Recorded recorded = new Recorded();
        // Registered on the default bus, which tearDown discards, so this listener does not
        // outlive the test.
        EventBus.getDefault().register(recorded);
        BookCityJobsTest.homeOnTab(2);
        AudioBookActivity book = playAudioBook();
        // Twenty steps let playback report progress before the pause; the mini player's report is
        // timed from that last progress.
        DScreens.steps(20);
        book.findViewById(R.id.play_btn).performClick();
        // the mini player reports the listening to the backend half a second (of the real clock) after the last progress
        DScreens.waitFor(() -> recorded.heard);

        // Audio 1002's player is opened only to reach its history list, which must now have the
        // audio just listened to first.
        AudioPlayerDetailsActivity player = (AudioPlayerDetailsActivity) BookCityListsTest.open("/book/book_audio_player_details", "audio_id", "1002");
        player.findViewById(R.id.list).performClick();
        DScreens.waitFor(() -> find(player, AudioPlayHistoryFragment.class) != null);
        RecyclerView rows = find(player, AudioPlayHistoryFragment.class).getView().findViewById(R.id.recycle_view);
        // The cast to the fragment's own Adapter gives access to getData for the title check.
        AudioPlayHistoryFragment.Adapter history = (AudioPlayHistoryFragment.Adapter) rows.getAdapter();
        DScreens.waitFor(() -> history.getItemCount() > 0);
        assertEquals("青山旧事", history.getData().get(0).audio_title);

        // The rows must be laid out before getChildAt(0) returns a row to tap.
        layOut(rows);
        rows.getChildAt(0).performClick();
        // Tapping the history row must start audio 1001, the one behind the book played above.
        DScreens.waitFor(() -> service.isPlaying() && "1001".equals(service.getBean().getAudio_id()));
    }

    @Test
    public void miniPlayerShowsTheAnchorsAudioAndPausesIt() throws Exception {
        AppMainActivity home = BookCityJobsTest.homeOnSubTab("1", "/book/find_anchor_push_book");
        AnchorPushBookFragment page = BookCityJobsTest.find(home, AnchorPushBookFragment.class);
        DScreens.texts(home);
        page.getView().findViewById(R.id.audio).performClick();
        acceptMobileDataIfAsked(home, service);

        // The mini player is read as the latest PopupWindow Robolectric recorded for the
        // application.
        PopupWindow mini = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(mini.isShowing());
        assertEquals("星海远航", ((TextView) mini.getContentView().findViewById(R.id.audio_title)).getText().toString());
        assertTrue(mini.getContentView().findViewById(R.id.play_btn).isActivated());

        mini.getContentView().findViewById(R.id.play_btn).performClick();
        // The steps let the pause reach the service before the service and the button are checked.
        DScreens.steps(5);
        assertFalse(service.isPlaying());
        assertFalse(mini.getContentView().findViewById(R.id.play_btn).isActivated());
    }
}
