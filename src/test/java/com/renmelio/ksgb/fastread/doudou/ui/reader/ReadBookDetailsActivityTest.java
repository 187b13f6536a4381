/*
 * Drives the book detail screen and its comment list under Robolectric, starting each screen
 * through ReaderTestBase's start and polling with waitFor until the backend's asynchronous answers
 * reach the views. The first test checks the detail in order: its layout, its intro and catalogue
 * pages, the comment list it opens, the shelf join, and the reader launch. The ads' config must be
 * loaded before the detail starts, and the shelf tap comes before the read tap with a second
 * between them. The second test first posts a reply to the backend, then expands that reply inside
 * a comment's row.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** B's book detail: the backend's book with its intro, catalogue and reviews above a reader's ad banner; it joins the shelf and opens the reader; a review's replies list under it. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookDetailsActivityTest extends ReaderTestBase {

    @Test
    public void showsTheBookJoinsTheShelfAndReads() {
        MMKVUserManager.getInstance().setVipLv(0); // a reader without VIP
        ADConfigs.updateAdConfig(); // the app's start has loaded the ads' config: the detail shows its native banner
        // The config is awaited before the detail starts, so the banner check below has a loaded
        // config to build its banner from.
        waitFor(ADConfigs::hasAdConfig);
        // The detail reads its book as "BookId", while the reader it launches carries it as
        // "book_id" (checked at the end), and the comment screen uses "bookId".
        ReadBookDetailsActivity activity = start(ReadBookDetailsActivity.class, new Intent().putExtra("BookId", "1002"));
        TextView name = activity.findViewById(R.id.textView_bookName);
        // The name arrives from the backend asynchronously, so the test polls until it appears
        // before asserting on it.
        waitFor(() -> "星海远航".contentEquals(name.getText()));
        assertEquals("星海远航", name.getText().toString());
        assertEquals("完本", ((TextView) activity.findViewById(R.id.book_status)).getText().toString()); // a finished book
        // the banner, as high as its content, leaves the pages (简介/目录) and the bottom row in the window
        ViewGroup banner = activity.findViewById(R.id.adContainer);
        // The banner only counts as shown once a child view has been added to its container.
        waitFor(() -> banner.getChildCount() > 0);
        // Each checked view must have a positive height and lie wholly inside the decor view's
        // bounds, so a banner that grew past its content would push the pager or the bottom row
        // out and fail this loop.
        Rect window = DScreens.bounds(activity.getWindow().getDecorView());
        for (int id : new int[]{R.id.viewPager, R.id.join_shelf, R.id.download_bookinfo}) {
            Rect shown = DScreens.bounds(activity.findViewById(id));
            assertTrue(shown + " in the window " + window, shown.height() > 0 && window.contains(shown));
        }

        // intro page: the books read beside this one; catalogue page: its chapters
        RecyclerView others = activity.findViewById(R.id.RecyclerView_stillReading);
        waitFor(() -> others.getAdapter() != null && others.getAdapter().getItemCount() > 0);
        assertTrue(others.getAdapter().getItemCount() > 0);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView chapters = activity.findViewById(R.id.RecyclerView_ChapterList);
        // The pager has just been switched to page 1, the catalogue, and its chapter list fills in
        // asynchronously.
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0);
        assertTrue(chapters.getAdapter().getItemCount() > 0);

        // the intro's comment entry opens the review list
        activity.findViewById(R.id.TextView_Comment_on_the_details).performClick();
        // Robolectric's getNextStartedActivity removes the intent from the queue, so the later
        // check on the read tap sees only the reader's intent.
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadCommentOnTheDetails.class.getName(), reviews.getComponent().getClassName());
        // The comment screen is started from the captured intent, so it gets exactly the extras
        // the detail put on it.
        Activity reviewScreen = start(ReadCommentOnTheDetails.class, reviews);
        RecyclerView comments = reviewScreen.findViewById(R.id.betterRecyclerView_fragmentList);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() > 0);
        assertTrue(comments.getAdapter().getItemCount() > 0);

        TextView join = activity.findViewById(R.id.join_shelf);
        DScreens.tap(join);
        // The button's label changes only after the backend accepts the join, hence the poll.
        waitFor(() -> "已加入书架".contentEquals(join.getText()));
        assertEquals("已加入书架", join.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second between two taps
        DScreens.tap(activity.findViewById(R.id.download_bookinfo));
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertNotNull(reader);
        assertEquals(AdBookReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The reader must receive the same id the detail was opened with.
        assertEquals("1002", reader.getStringExtra("book_id"));
    }

    @Test
    public void moreRepliesListsACommentsRepliesInItsRow() throws Exception {
        // reader 3 of the backend's data set answers comment 1 of book 1002
        DScreens.backend("comment/saveBookComment?book_id=1002&parent_id=1&user_id=3&content=" + URLEncoder.encode("同感！", StandardCharsets.UTF_8));
        // No login or VIP is set up here; the screen is opened directly with the book's id.
        Activity reviews = start(ReadCommentOnTheDetails.class, new Intent().putExtra("bookId", "1002"));
        RecyclerView comments = reviews.findViewById(R.id.betterRecyclerView_fragmentList);
        // Polling on child count rather than item count waits until rows are actually laid out, so
        // row 0 can be read.
        waitFor(() -> comments.getChildCount() > 0);
        TextView more = comments.getChildAt(0).findViewById(R.id.textView_moreReplies);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        // The row is looked up again on every poll instead of being held, because the list may
        // rebind its rows when the replies arrive.
        waitFor(() -> ((ViewGroup) comments.getChildAt(0).findViewById(R.id.linearLayout_replies)).getChildCount() > 0);
        ViewGroup replies = comments.getChildAt(0).findViewById(R.id.linearLayout_replies);
        // A reply shows as the writer's name, a full-width colon and the text, so reader 3 from
        // the setup line appears as 夜读者.
        assertEquals("夜读者：同感！", ((TextView) replies.getChildAt(0)).getText().toString());
        // Once the replies are expanded, the row hides its 'more replies' link.
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.textView_moreReplies).getVisibility());
    }
}
