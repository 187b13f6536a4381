package com.renmelio.ksgb.fastread.doudou.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** B's book detail: the backend's book with its intro, catalogue and reviews; it joins the shelf and opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookDetailsActivityTest extends ReaderTestBase {

    @Test
    public void showsTheBookJoinsTheShelfAndReads() {
        ADConfigs.upAdConfig(new ArrayList<>()); // no ad slots (an earlier test may have left B's ad configuration in memory)
        ReadBookDetailsActivity activity = start(ReadBookDetailsActivity.class, new Intent().putExtra("BookId", "1002"));
        TextView name = activity.findViewById(R.id.textView_bookName);
        waitFor(() -> "星海远航".contentEquals(name.getText()));
        assertEquals("星海远航", name.getText().toString());

        // intro page: the books read beside this one; catalogue page: its chapters
        RecyclerView others = activity.findViewById(R.id.RecyclerView_stillReading);
        waitFor(() -> others.getAdapter() != null && others.getAdapter().getItemCount() > 0);
        assertTrue(others.getAdapter().getItemCount() > 0);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView chapters = activity.findViewById(R.id.RecyclerView_ChapterList);
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0);
        assertTrue(chapters.getAdapter().getItemCount() > 0);

        // the intro's comment entry opens the review list
        activity.findViewById(R.id.TextView_Comment_on_the_details).performClick();
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadCommentOnTheDetails.class.getName(), reviews.getComponent().getClassName());
        Activity reviewScreen = start(ReadCommentOnTheDetails.class, reviews);
        RecyclerView comments = reviewScreen.findViewById(R.id.betterRecyclerView_fragmentList);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() > 0);
        assertTrue(comments.getAdapter().getItemCount() > 0);

        TextView join = activity.findViewById(R.id.join_shelf);
        join.performClick();
        waitFor(() -> "已加入书架".contentEquals(join.getText()));
        assertEquals("已加入书架", join.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second between two taps
        activity.findViewById(R.id.download_bookinfo).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertNotNull(reader);
        assertEquals(AdBookReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1002", reader.getStringExtra("book_id"));
    }
}
