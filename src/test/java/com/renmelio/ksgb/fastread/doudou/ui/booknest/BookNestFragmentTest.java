package com.renmelio.ksgb.fastread.doudou.ui.booknest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.activity.BookNestMyCommentsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment.BookNestFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B's book nest: the hot page lists the readers' book comments from the backend; "my comments" lists one reader's. */
@RunWith(RobolectricTestRunner.class)
public class BookNestFragmentTest extends ReaderTestBase {

    @Test
    public void hotPageListsTheComments() {
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookNestFragment()).commitNow();
        waitFor(() -> host.findViewById(R.id.recyclerView_bookNest_hot) != null);
        RecyclerView hot = host.findViewById(R.id.recyclerView_bookNest_hot);
        waitFor(() -> hot.getAdapter() != null && !((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().isEmpty());
        assertTrue(!((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().isEmpty());
    }

    @Test
    public void myCommentsListsTheUsersComments() {
        BookNestMyCommentsActivity mine = start(BookNestMyCommentsActivity.class, new Intent().putExtra("userId", "2"));
        RecyclerView list = mine.findViewById(R.id.recyclerView_friends);
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // user 2 of the backend's data set wrote two comments
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
