/*
 * Checks UnlockChapterDialog for a locked audio chapter, shown on a bare FragmentActivity.
 * lockedChapter builds a chapter of the given book and index with type "1". The two-argument check
 * says whether a chapter is unlocked, and the four-argument check shows the dialog and later calls
 * back with the chapter to play. The video test clears the static unlockChapters, clicks cancel
 * and waits for the collection to fill; the callback arrives only after the screen pauses and
 * resumes. The VIP test gives the chapter type "2", clicks sure and expects the charge page, with
 * the chapter still locked.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity;
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A locked chapter: a reward video (the ad stand-in) unlocks it; the other way is the paid VIP page. */
@RunWith(RobolectricTestRunner.class)
public class UnlockChapterDialogTest extends ReaderTestBase {

    private static AudioBookInfo.Chapter lockedChapter(AudioBookInfo book, int index) {
        AudioBookInfo.Chapter chapter = new AudioBookInfo.Chapter();
        chapter.book_id = book.book_id;
        chapter.index = index;
        chapter.type = "1";
        return chapter;
    }

    @Test
    public void aRewardVideoUnlocksTheChapterAndPlaysIt() {
        // The screen is built directly rather than through ReaderTestBase.start, so the base's
        // @After does not destroy it.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // the reward video's position and, loaded by the app's start, the chapters one video unlocks come from the backend
        ADConfigs.updateAdConfig();
        // The wait covers both the ad config and the free-chapter count being stored from the
        // backend's answer.
        waitFor(() -> ADConfigs.hasAdConfig() && MMKVDefaultManager.getInstance().getAudioChapterAdFreeNum() == 3);
        assertEquals(3, MMKVDefaultManager.getInstance().getAudioChapterAdFreeNum());
        AudioBookInfo book = new AudioBookInfo();
        book.book_id = "1001";
        AudioBookInfo.Chapter chapter = lockedChapter(book, 3);
        // unlockChapters is static and outlives a test, so it is cleared to make the next
        // assertion depend on this test alone.
        UnlockChapterDialog.unlockChapters.clear();
        assertFalse(UnlockChapterDialog.check(book, chapter));

        List<AudioBookInfo.Chapter> played = new ArrayList<>();
        // check takes a Kotlin function, so the lambda must return Unit.INSTANCE.
        UnlockChapterDialog.check(screen.get(), book, chapter, c -> { played.add(c); return kotlin.Unit.INSTANCE; });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnlockChapterDialog && dialog.isShowing());

        dialog.findViewById(R.id.cancel).performClick();
        waitFor(() -> !UnlockChapterDialog.unlockChapters.isEmpty());
        // The callback is awaited only after the screen pauses and resumes, as it does around a
        // video.
        screen.pause().resume();
        waitFor(() -> !played.isEmpty());
        assertEquals(chapter, played.get(0));
        assertTrue(UnlockChapterDialog.check(book, chapter));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theVipWayOpensTheChargePage() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        AudioBookInfo book = new AudioBookInfo();
        book.book_id = "1002";
        AudioBookInfo.Chapter chapter = lockedChapter(book, 5);
        chapter.type = "2";
        UnlockChapterDialog.check(screen.get(), book, chapter, c -> kotlin.Unit.INSTANCE);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.sure).performClick();
        Intent charge = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(UserVipChargeActivity.class.getName(), charge.getComponent().getClassName());
        // Choosing VIP only opens the charge page; nothing is paid, so the chapter stays locked.
        assertFalse(UnlockChapterDialog.check(book, chapter));
    }
}
