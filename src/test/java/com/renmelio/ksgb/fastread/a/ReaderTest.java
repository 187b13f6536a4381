/*
 * Each test opens a reader activity with a book_id and a chapter order. It takes the page view
 * from flReadWidget's first child and waits for its isPrepared flag. It then turns pages or sends
 * keys, and checks the read position, the toasts, the started activities or the dialogs. The shelf
 * that SettingManager saves outlives a test, so the shelf test resets it at its end.
 */
package com.renmelio.ksgb.fastread.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.book.activity.BookReaderActivity;
import com.renmelio.ksgb.fastread.module.book.activity.BookReaderActivity5000001;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.readview.BaseReadView;
import com.renmelio.ksgb.fastread.module.pay.ChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A's reader: it fetches a chapter from the backend, pages it and turns pages. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends ATestBase {

    @Test
    public void readsFirstChapterAndTurnsPages() {
        BookReaderActivity5000001 reader = start(BookReaderActivity5000001.class,
                new Intent().putExtra("book_id", "1001").putExtra("book_title", "青山旧事").putExtra("order", "1"));
        BaseReadView page = (BaseReadView) ((ViewGroup) reader.findViewById(R.id.flReadWidget)).getChildAt(0);
        // Chapter text comes from the backend asynchronously, so the view is usable only once
        // isPrepared is set.
        waitFor(() -> page.isPrepared);
        assertTrue(page.isPrepared);
        assertTrue(page.getHeadLine(), page.getHeadLine().contains("火车在傍晚驶进山城"));
        int[] first = page.getReadPos();
        // The first element of the read position is the chapter, which matches the order extra
        // "1".
        assertEquals(1, first[0]);
        // The reader fetches the next chapter ahead; the page turn then reaches it.
        waitFor(() -> CacheManager.getInstance().getChapterFile("1001", 2) != null);
        settle();
        page.nextPage();
        // The turn passes if it reaches chapter 2 or if element 1 of the position is at least
        // element 2 of the first position.
        assertTrue(page.getReadPos()[0] == 2 || page.getReadPos()[1] >= first[2]);
    }

    @Test
    public void aPaidChapterSendsAReaderWhoHasNotPaidToCharge() {
        BookReaderActivity5000001 reader = start(BookReaderActivity5000001.class,
                new Intent().putExtra("book_id", "1006").putExtra("book_title", "花间小院").putExtra("order", "2"));
        BaseReadView page = (BaseReadView) ((ViewGroup) reader.findViewById(R.id.flReadWidget)).getChildAt(0);
        waitFor(() -> page.isPrepared);
        // the backend's store marks chapter 3 paid: turning past chapter 2 asks for it and is refused
        Intent charge = null;
        // Up to 40 page turns are made. Each turn is followed by settle, so the paid chapter's
        // request can answer, and the loop stops at the first activity started.
        for (int i = 0; i < 40 && charge == null; i++) {
            page.nextPage();
            settle();
            charge = shadowOf(reader).getNextStartedActivity();
        }
        // The refusal shows this toast before the charge screen is started.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
    }

    @Test
    public void theOtherReaderReadsTheBookToo() {
        // The other reader class is opened without a book_title, with only book_id and order.
        BookReaderActivity reader = start(BookReaderActivity.class,
                new Intent().putExtra("book_id", "1002").putExtra("order", "1"));
        BaseReadView page = (BaseReadView) ((ViewGroup) reader.findViewById(R.id.flReadWidget)).getChildAt(0);
        waitFor(() -> page.isPrepared);
        assertEquals(1, page.getReadPos()[0]);
        assertTrue(page.getHeadLine().trim().length() > 0);
    }

    /** Back on a book that is not on the shelf asks whether to add it, and the reader stays open under the question. */
    @Test
    public void backOnABookNotOnTheShelfAsksAndStaysOpen() {
        BookInfo onShelf = new BookInfo();
        onShelf.book_id = "1001";
        // Only book 1001 is saved on the shelf, so book 1002, which the reader opens, is not on
        // it.
        SettingManager.getInstance().saveShelfInfos(new java.util.ArrayList<>(java.util.List.of(onShelf)));
        BookReaderActivity reader = start(BookReaderActivity.class,
                new Intent().putExtra("book_id", "1002").putExtra("order", "1"));
        BaseReadView page = (BaseReadView) ((ViewGroup) reader.findViewById(R.id.flReadWidget)).getChildAt(0);
        waitFor(() -> page.isPrepared);
        // A full press is sent, key down and then key up, because an activity handles back on the
        // key-up.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(reader.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The saved shelf outlives the test, so it is overwritten here before later tests in the
        // process run.
        SettingManager.getInstance().saveShelfInfos(null);
    }
}
