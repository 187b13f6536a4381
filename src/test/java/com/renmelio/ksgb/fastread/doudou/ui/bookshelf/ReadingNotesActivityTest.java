package com.renmelio.ksgb.fastread.doudou.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookshelf.BookRecentAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ReadingNotesActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.personal.fastread.doudou.DScreens;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B's reading history: the books read (recorded through B's reading client) are listed on the history page, and one chosen by finger is deleted. */
@RunWith(RobolectricTestRunner.class)
public class ReadingNotesActivityTest extends ReaderTestBase {

    @Test
    public void listsTheBooksRead() throws Exception {
        // the record is sent on this thread, so that the server holds it before the page asks (a busy machine's io thread may lag)
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            ReadBookHttpClient.getInstance().addReadBookRecord(RuntimeEnvironment.getApplication(), "1003", "10030002", 60, "1");
            ReadBookHttpClient.getInstance().addReadBookRecord(RuntimeEnvironment.getApplication(), "1005", "10050001", 60, "1");
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        ReadingNotesActivity notes = start(ReadingNotesActivity.class, new Intent().putExtra("action", 0));
        RecyclerView list = notes.findViewById(R.id.recylerView_recentReading);
        waitFor(() -> list.getAdapter() != null && ((BookRecentAdapter) list.getAdapter()).getData().size() == 2);
        BookRecentAdapter books = (BookRecentAdapter) list.getAdapter();
        assertEquals(2, books.getData().size());
        assertTrue(DScreens.texts(notes).containsAll(Arrays.asList("锦绣良缘", "铁骑长歌")));

        // 编辑, a finger on 铁骑长歌's check box, 删除(1)
        TextView edit = (TextView) DScreens.withText(notes.getWindow().getDecorView(), "编辑");
        DScreens.tap(edit);
        DScreens.tap(DScreens.row(DScreens.withText(list, "铁骑长歌")).findViewById(R.id.checkbox));
        assertEquals(notes.getString(R.string.del_format, "1"), ((TextView) notes.findViewById(R.id.shelf_del_btn)).getText().toString());
        DScreens.tap(notes.findViewById(R.id.shelf_del_btn));
        waitFor(() -> books.getData().size() == 1 && !DScreens.texts(notes).contains("铁骑长歌"));
        assertEquals(Arrays.asList(1003), books.getData().stream().map(b -> b.content_id).collect(Collectors.toList()));
        assertFalse(DScreens.texts(notes).contains("铁骑长歌"));
        BaseRequestParams user = new BaseRequestParams(); // the stand-in's history for the user the page asked for
        String held = DScreens.backend("bookrack/readList?user_id=" + user.user_id + "&device_id=" + user.device_id);
        assertTrue(held, held.contains("锦绣良缘") && !held.contains("铁骑长歌"));
        assertFalse(DScreens.latestDialog().isShowing()); // 加载中…… closed
        assertEquals("编辑", edit.getText().toString());
    }
}
