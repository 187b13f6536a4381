package com.renmelio.ksgb.fastread.doudou.ui.bookshelf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookshelf.BookRecentAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ReadingNotesActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B's reading history: a book read (recorded through B's reading client) is listed on the history page. */
@RunWith(RobolectricTestRunner.class)
public class ReadingNotesActivityTest extends ReaderTestBase {

    @Test
    public void listsTheBooksRead() {
        // the record is sent on this thread, so that the server holds it before the page asks (a busy machine's io thread may lag)
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            ReadBookHttpClient.getInstance().addReadBookRecord(RuntimeEnvironment.getApplication(), "1003", "10030002", 60, "1");
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        ReadingNotesActivity notes = start(ReadingNotesActivity.class, new Intent().putExtra("action", 0));
        RecyclerView list = notes.findViewById(R.id.recylerView_recentReading);
        waitFor(() -> list.getAdapter() != null && !((BookRecentAdapter) list.getAdapter()).getData().isEmpty());
        BookRecentAdapter books = (BookRecentAdapter) list.getAdapter();
        assertEquals(1, books.getData().size());
        assertEquals(Integer.valueOf(1003), books.getData().get(0).content_id);
    }
}
