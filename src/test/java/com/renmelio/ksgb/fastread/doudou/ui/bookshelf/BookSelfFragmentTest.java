/*
 * Robolectric tests for the bookshelf fragment and the book-list menu dialog, both built on
 * ReaderTestBase's start and waitFor helpers. The first test adds two books to the shelf through
 * the shelf HTTP client and waits for both success callbacks. It then hosts the fragment in a bare
 * activity and waits for the list to load. In edit mode it deletes one chosen book, then uses
 * select-all to delete the rest. The second test opens the menu dialog on parsed JSON, checks that
 * each text is drawn unclipped, and checks that tapping a title starts the reader with that book's
 * id.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookshelf.BookShelfAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.BookSelfFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.dialog.SpaceBookMenuDialog;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfMyCollectBean.RowsBean.ContentInfoBean.AppBookListBean;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/** B's shelf: the user's books (joined through B's shelf client) are listed; in edit mode a finger on a book's check box chooses it and 删除 deletes it; 全选 chooses the rest. */
@RunWith(RobolectricTestRunner.class)
public class BookSelfFragmentTest extends ReaderTestBase {

    @Test
    public void listsTheShelfAndDeletesTheSelectedBooks() {
        // A one-element array lets the anonymous listener change the count, because a captured
        // local must be effectively final.
        int[] joined = {0};
        SubscriberListener counter = new SubscriberListener() {
            @Override
            public void onSuccessful(Object result, int what, Map<Object, Object> extras) {
                joined[0]++;
            }

            @Override
            public void onFail(String message, int code, Map<Object, Object> extras) {
            }
        };
        CompositeDisposable requests = new CompositeDisposable();
        BookShelfHttpClient.getInstance().joinBookRack(RuntimeEnvironment.getApplication(), requests, counter, "1001", 0);
        BookShelfHttpClient.getInstance().joinBookRack(RuntimeEnvironment.getApplication(), requests, counter, "1002", 0);
        // Both joins must have answered before the fragment exists, so that its first shelf load
        // already holds both books.
        waitFor(() -> joined[0] == 2);

        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookSelfFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.bookCitySelectedRecyclerView_bookCollection);
        // The adapter is set and filled asynchronously, so the test polls until it holds the two
        // books plus the trailing add entry.
        waitFor(() -> list.getAdapter() != null && ((BookShelfAdapter) list.getAdapter()).getData().size() == 3);
        BookShelfAdapter books = (BookShelfAdapter) list.getAdapter();
        // the two books and the "add" place at the end
        assertEquals(3, books.getData().size());
        // Sets compare the titles without depending on the order the server returned them in.
        assertEquals(new HashSet<>(Arrays.asList("青山旧事", "星海远航")), new HashSet<>(Arrays.asList(books.getData().get(0).book_title, books.getData().get(1).book_title)));
        View title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.book_title);
        Rect shown = new Rect(); // the tile shows its whole title
        // The tile is unclipped only when the visible rect is non-empty and exactly as wide as the
        // view.
        assertTrue(title.getGlobalVisibleRect(shown) && shown.width() == title.getWidth());

        TextView edit = host.findViewById(R.id.textView_bookShelfCollectionEdit);
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // one tap a frame
        // Both titles are read before the tap, because the list is reloaded after the deletion.
        String chosen = books.getData().get(0).book_title, kept = books.getData().get(1).book_title;
        DScreens.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox)); // a finger on the book's check box chooses it
        TextView delete = host.findViewById(R.id.textView_selectNumAndDelete);
        // One checked box makes the delete button show the count 1 through the del_format string.
        assertEquals(host.getString(R.string.del_format, "1"), delete.getText().toString());
        DScreens.tap(delete);
        waitFor(() -> books.getData().size() == 2 && kept.equals(books.getData().get(0).book_title)); // the shelf is asked again once the deletion answered
        assertTrue(DScreens.texts(host).contains(kept) && !DScreens.texts(host).contains(chosen));

        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.textView_selectAll).performClick();
        // Only the kept book remains, so select-all yields a count of 1; the add entry is not
        // counted.
        assertEquals(host.getString(R.string.del_format, "1"), delete.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        delete.performClick();
        waitFor(() -> books.getData().size() == 1);
        assertEquals(1, books.getData().size());
        assertEquals("编辑", edit.getText().toString());
    }

    /** A book list's menu lists its books' titles and progress, and a tap on one opens it in the reader. */
    @Test
    public void aBookListsMenuShowsItsBooksAndATapReadsOne() {
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        // The first book has is_read 1 and read_chapter 3; the second has neither field. The two
        // cases yield the two progress texts checked below.
        SpaceBookMenuDialog menu = SpaceBookMenuDialog.show(host, "我的书单", JSON.parseArray(
                "[{book_id:'1001',book_title:'青山旧事',is_read:1,read_chapter:3},{book_id:'1002',book_title:'星海远航'}]", AppBookListBean.class), cover -> null);
        // The dialog is laid out when the main looper runs, so sizes are read only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        for (String text : new String[]{"青山旧事", "已读至3章", "星海远航", "待阅读"}) {
            View shown = DScreens.withText(menu.getWindow().getDecorView(), text);
            Rect seen = new Rect();
            // Width above zero rules out a collapsed view, and an equal visible width rules out
            // clipping.
            assertTrue(text + " shown whole", shown.getWidth() > 0 && shown.getGlobalVisibleRect(seen) && seen.width() == shown.getWidth());
        }
        DScreens.tap(DScreens.withText(menu.getWindow().getDecorView(), "星海远航"));
        // Robolectric records the started intent without launching it, so the target class and
        // extra are checked here.
        Intent reader = shadowOf(host).getNextStartedActivity();
        assertEquals(AdBookReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1002", reader.getStringExtra("book_id"));
    }
}
