/*
 * Each test starts a book screen with the extras the app passes, such as book_id, order or price.
 * It waits through ATestBase for the backend's data and then checks the visible texts, the views,
 * or the intent the screen started. Robolectric only records started activities. When a flow spans
 * two screens, the test starts the second one itself from the intent that nextStarted returns.
 */
package com.renmelio.ksgb.fastread.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.renmelio.personal.fastread.doudou.DScreens.withText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.activity.BookReaderActivity5000001;
import com.renmelio.ksgb.fastread.module.book.activity.BuyBookChapterActivity;
import com.renmelio.ksgb.fastread.module.book.activity.ChapterListActivity;
import com.renmelio.ksgb.fastread.module.book.activity.FreeLimitListActivity;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.book.fragment.BookDetailH5Fragment;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A's book screens: detail, chapter list, search, the free-limit list and buying a chapter. */
@RunWith(RobolectricTestRunner.class)
public class BookScreensTest extends ATestBase {

    /**
     * Unlike List.contains, this matches any visible text that contains the given text as a
     * substring.
     */
    private static boolean shows(Activity activity, String text) {
        return AppRunner.visibleTexts(activity).stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void detailShowsTheBookPage() {
        BookDetailActivity detail = start(BookDetailActivity.class, new Intent().putExtra("url", "https://h5.ksgb.example/book_detail.html?book_id=1001"));
        // This checks only that the fragment is attached under its tag. It does not wait for the
        // page to load.
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("book_detail") instanceof BookDetailH5Fragment);
    }

    @Test
    public void chapterListOpensTheReaderAtTheChapter() {
        ChapterListActivity list = start(ChapterListActivity.class, new Intent().putExtra("book_id", "1001"));
        waitFor(() -> shows(list, "第一章 归途"));
        RecyclerView rv = list.findViewById(R.id.recyler_view);
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two lines, the holder for position 0 would be null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reader = nextStarted(list);
        assertEquals(BookReaderActivity5000001.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("book_id"));
        // The order extra travels as the string "1", not as an int.
        assertEquals("1", reader.getStringExtra("order"));
    }

    @Test
    public void searchFindsBooksByKeyword() {
        SearchActivity search = start(SearchActivity.class, new Intent());
        waitFor(() -> shows(search, "星海远航"));
        ((EditText) search.findViewById(R.id.edit_info)).setText("青山");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> shows(search, "林一舟"));
        assertTrue(shows(search, "林一舟"));
        // After a search, the info container is no longer visible. The results show in
        // fragment_container instead.
        assertFalse(search.findViewById(R.id.display_info_container).getVisibility() == View.VISIBLE);
        // another keyword, an author's name: the list turns to that author's book
        ((EditText) search.findViewById(R.id.edit_info)).setText("秦关月");
        search.findViewById(R.id.search).performClick();
        View results = search.findViewById(R.id.fragment_container);
        // The new author's book must appear and the earlier result must be gone, which shows the
        // list was replaced rather than appended to.
        waitFor(() -> withText(results, "铁骑长歌") != null && withText(results, "青山旧事") == null);
        assertTrue(withText(results, "铁骑长歌") != null && withText(results, "青山旧事") == null);
    }

    /** From A's main screen: 精选's title bar shows the search entry across the top, and a keyword of two books shows both rows at once. */
    @Test
    public void selectedTabSearchEntryFindsBothBooksOfAKeyword() {
        AppMainActivity home = start(AppMainActivity.class, new Intent());
        DScreens.tap(withText(home.getWindow().getDecorView(), "精选"));
        settle();
        View entry = home.findViewById(R.id.search_layout);
        DScreens.texts(home); // lays the screen out on a phone-sized window
        android.graphics.Rect at = DScreens.bounds(entry);
        // The entry has to span nearly the whole width near the top. For example, a bar from x=30
        // to x=1050 with a top of 120 passes.
        assertTrue("search entry at " + at, entry.isShown() && at.left < 100 && at.right > 980 && at.top < 300);
        DScreens.tap(entry);
        // The home screen's started intent is only recorded, so the test starts the search screen
        // from it.
        SearchActivity search = start(SearchActivity.class, nextStarted(home));
        ((EditText) search.findViewById(R.id.edit_info)).setText("旧");
        DScreens.tap(search.findViewById(R.id.search));
        // The keyword 旧 appears in both titles, so both rows must show at the same time.
        java.util.List<String> both = java.util.Arrays.asList("青山旧事", "城南旧梦");
        waitFor(() -> DScreens.texts(search).containsAll(both));
        assertTrue("on screen: " + DScreens.texts(search), DScreens.texts(search).containsAll(both));
    }

    @Test
    public void aBooksDetailIsTheBackendsPageOfTheBook() throws Exception {
        ChapterListActivity from = start(ChapterListActivity.class, new Intent().putExtra("book_id", "1001"));
        com.renmelio.ksgb.fastread.module.book.utils.BookUtils.jumpH5BookDetail(from, "1001");
        // The page is fetched with a plain URL stream rather than through the app. This shows the
        // detail URL really serves the backend's page for book 1001.
        String url = nextStarted(from).getStringExtra("url");
        String page;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("青山旧事") && page.contains("林一舟") && page.contains("山城长大的少年"));
    }

    @Test
    public void freeLimitListShowsTheFreeBooks() {
        FreeLimitListActivity free = start(FreeLimitListActivity.class, new Intent().putExtra("recommand_category_id", "xianmian"));
        // More than two items must load, so a count of 3 is the smallest that passes.
        waitFor(() -> ((RecyclerView) free.findViewById(R.id.recyler_view)).getAdapter().getItemCount() > 2);
        assertTrue(((RecyclerView) free.findViewById(R.id.recyler_view)).getAdapter().getItemCount() > 2);
    }

    @Test
    public void buyingAChapterWithoutBalanceOffersCharging() {
        BuyBookChapterActivity buy = start(BuyBookChapterActivity.class, new Intent()
                .putExtra("book_id", "1001").putExtra("book_title", "青山旧事").putExtra("content_id", "1001003").putExtra("price", 30));
        View notEnough = buy.findViewById(R.id.tv_notuenought_pay);
        View ensureBuy = buy.findViewById(R.id.tv_ensure_buy);
        // the hint is in the layout from the start: the balance has answered once buying is turned off
        waitFor(() -> !ensureBuy.isClickable());
        assertEquals(View.VISIBLE, notEnough.getVisibility());
        assertFalse(ensureBuy.isClickable());
        // While buying is off, the charge option stays clickable.
        assertTrue(buy.findViewById(R.id.tv_ensure_pay).isClickable());
    }
}
