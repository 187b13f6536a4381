package com.renmelio.ksgb.fastread.doudou.ui.bookcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.activity.BookCityListDetailsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.MainActivity;
import com.renmelio.ksgb.fastread.doudou.adapter.bookcity.BookCitySelectTopQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.BookCityFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.BookCityHighQualityBooksFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.BookCityRankingFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.ClassifyFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.BookCityGirlsFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.BookCitySelectFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.ExclusiveNewBookFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B's book city: the selected page's sections, the exclusive new books (pulled up to their end: each book once, then no more) and the girls' page, the ranking, categories and high-quality book lists, from the backend's book mall. */
@RunWith(RobolectricTestRunner.class)
public class BookCityFragmentTest extends ReaderTestBase {

    @Test
    public void showsTheNewBooksAndGirlsPages() {
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        BookCityFragment city = new BookCityFragment();
        city.setjump(2); // opens on the exclusive new books
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, city).commitNow();

        ViewPager pages = host.findViewById(R.id.view_pager);
        RecyclerView newBooks = pageView(host, ExclusiveNewBookFragment.class).findViewById(R.id.recyler_view_showlist);
        waitFor(() -> newBooks.getAdapter() != null && newBooks.getAdapter().getItemCount() > 0);
        assertTrue(newBooks.getAdapter().getItemCount() > 0);

        pages.setCurrentItem(4);
        RecyclerView girls = pageView(host, BookCityGirlsFragment.class).findViewById(R.id.recyler_view_selected);
        waitFor(() -> girls.getAdapter() != null && girls.getAdapter().getItemCount() > 0);
        assertTrue(girls.getAdapter().getItemCount() > 0);
    }

    @Test
    public void mustReadBooksPulledUpToTheirEndListEachBookOnceAndEnd() {
        // B's main screen opens on the book city; the 必读好书 tab slides its page in
        MainActivity host = start(MainActivity.class, new Intent());
        com.renmelio.personal.fastread.doudou.DScreens.texts(host);
        com.renmelio.personal.fastread.doudou.DScreens.tap(com.renmelio.personal.fastread.doudou.DScreens.withText(host.findViewById(R.id.dynamic_pager), "必读好书"));
        View page = pageView(host, ExclusiveNewBookFragment.class);
        waitDrawn(host, () -> com.renmelio.personal.fastread.doudou.DScreens.bounds(page).left == 0);
        RecyclerView books = page.findViewById(R.id.recyler_view_showlist);
        waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
        int listed = books.getAdapter().getItemCount();

        // pulled up at its end, the list ends with its footer's no more, each of its books listed once
        String noMore = host.getString(R.string.srl_footer_nothing);
        for (int i = 0; i < 12 && com.renmelio.personal.fastread.doudou.DScreens.withText(page, noMore) == null; i++) {
            com.renmelio.personal.fastread.doudou.DScreens.drag(page, -page.getHeight() / 2f);
            com.renmelio.personal.fastread.doudou.DScreens.steps(10);
        }
        assertTrue(com.renmelio.personal.fastread.doudou.DScreens.withText(page, noMore) != null);
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 0; i < books.getChildCount(); i++) titles.add(((TextView) books.getChildAt(i).findViewById(R.id.tv_book_name)).getText().toString());
        assertEquals(listed, books.getChildCount());
        assertEquals(listed, titles.size());
    }

    @Test
    public void rankingCategoryAndHighQualityPagesShowTheBackendsBooks() {
        // each page opened as the tab's jump opens it
        // the ranking of the reader's channel (site 1, eight books): the most read book first
        MMKVUserManager.getInstance().setLoginReadSex(1);
        RecyclerView ranking = openPage(5, BookCityRankingFragment.class);
        waitFor(() -> ranking.getChildCount() > 0);
        assertEquals("星海远航", ((TextView) ranking.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // the categories: the channel's books of the category search
        RecyclerView classify = openPage(6, ClassifyFragment.class);
        waitFor(() -> classify.getAdapter() != null && classify.getChildCount() > 0);
        assertEquals(8, classify.getAdapter().getItemCount());

        // the high-quality book lists, one a category; a cover opens its list with the list's books
        RecyclerView lists = openPage(7, BookCityHighQualityBooksFragment.class);
        waitFor(() -> lists.getChildCount() > 0);
        View first = lists.getChildAt(0);
        String title = ((TextView) first.findViewById(R.id.TextView_title)).getText().toString();
        assertTrue(title, title.endsWith("书单"));
        RecyclerView covers = first.findViewById(R.id.RecyclerView_books);
        covers.getChildAt(0).performClick();
        Intent opened = shadowOf((android.app.Activity) lists.getContext()).getNextStartedActivity();
        BookCityListDetailsActivity details = start(BookCityListDetailsActivity.class, opened);
        RecyclerView books = details.findViewById(R.id.recyclerView_bookList);
        waitFor(() -> books.getChildCount() > 0);
        assertEquals(title, ((TextView) details.findViewById(R.id.textView_bookListTitle)).getText().toString());
        assertEquals(covers.getAdapter().getItemCount(), books.getAdapter().getItemCount());
    }

    /** The book city opened on a page (BookCityFragment.setjump), and that page's list. */
    private RecyclerView openPage(int jump, Class<? extends Fragment> type) {
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        BookCityFragment city = new BookCityFragment();
        city.setjump(jump);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, city).commitNow();
        assertEquals(jump, ((ViewPager) host.findViewById(R.id.view_pager)).getCurrentItem());
        return pageView(host, type).findViewById(R.id.recyclerView_bookCityList);
    }

    @Test
    public void selectedPageShowsTheRankingTabsAndTheGuessedBooks() {
        // B's main screen opens on the book city's selected page
        MainActivity host = start(MainActivity.class, new Intent());

        // the tab strip: the 有声 badge stands beside the 有声小说 title, not over it
        com.renmelio.personal.fastread.doudou.DScreens.texts(host);
        View strip = host.findViewById(R.id.dynamic_pager);
        View voiced = com.renmelio.personal.fastread.doudou.DScreens.withText(strip, "有声小说");
        View badge = ((com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator) strip).getTabImageFlag(1);
        android.graphics.Rect title = com.renmelio.personal.fastread.doudou.DScreens.bounds(voiced), flag = com.renmelio.personal.fastread.doudou.DScreens.bounds(badge);
        assertTrue(flag.toShortString(), badge.isShown() && !flag.isEmpty());
        assertTrue(title.toShortString() + " under " + flag.toShortString(), !android.graphics.Rect.intersects(title, flag));

        // the ranking section (type 2) with its three tabs, and the rows of books to read (type 11)
        RecyclerView sections = pageView(host, BookCitySelectFragment.class).findViewById(R.id.recyclerView_bookCityList);
        waitFor(() -> sections.getAdapter().getItemCount() > 0);
        android.view.View ranking = section(sections, BookCitySelectTopQuickAdapter.SELECT_TOP_TYPE2);
        assertEquals("人气榜", ((TextView) ranking.findViewById(R.id.ranking_title_one)).getText().toString());
        RecyclerView ranked = ranking.findViewById(R.id.ranking_recycler_view);
        assertTrue(ranked.getAdapter().getItemCount() > 0);
        ranking.findViewById(R.id.ranking_title_two).performClick();
        assertTrue(ranking.findViewById(R.id.ranking_title_two).isSelected());

        android.view.View guessed = section(sections, BookCitySelectTopQuickAdapter.SELECT_TOP_TYPE10);
        assertTrue(((RecyclerView) guessed.findViewById(R.id.recyclerView_vertical)).getAdapter().getItemCount() > 0);
        assertTrue(((RecyclerView) guessed.findViewById(R.id.recyclerView_horizontal)).getAdapter().getItemCount() > 0);

        // 主编力荐 (type 3): 换一换 shows another set of the site's books, a first book and four below it
        java.util.List<String> shown = titles(section(sections, BookCitySelectTopQuickAdapter.SELECT_TOP_TYPE3));
        assertEquals(shown.toString(), 5, shown.size());
        section(sections, BookCitySelectTopQuickAdapter.SELECT_TOP_TYPE3).findViewById(R.id.linearLayout_changeView).performClick();
        waitFor(() -> !titles(section(sections, BookCitySelectTopQuickAdapter.SELECT_TOP_TYPE3)).equals(shown));
        java.util.List<String> changed = titles(section(sections, BookCitySelectTopQuickAdapter.SELECT_TOP_TYPE3));
        assertEquals(changed.toString(), 5, changed.size());
        assertTrue(shown + " then " + changed, !changed.get(0).equals(shown.get(0)) && !new java.util.HashSet<>(changed).equals(new java.util.HashSet<>(shown)));

        // 男生: the male site's cards (the best-rated book first) and 潜力佳作 below them, 换一换 shows the card's next books; 女生: the female site's
        RecyclerView man = preferencePage(host, "男生", 1);
        // its first card's head (主编力荐, 换一换): no 查看更多, which would open nothing
        assertTrue(!com.renmelio.personal.fastread.doudou.DScreens.withText(section(man, 1), "查看更多").isShown());
        assertEquals("潜力佳作", ((TextView) section(man, 3).findViewById(R.id.recommend_text)).getText().toString());
        assertEquals("星海远航", firstTitle(man));
        section(man, 1).findViewById(R.id.linearLayout_changeView).performClick();
        waitFor(() -> !"星海远航".equals(firstTitle(man)));
        assertEquals("边城烽火", firstTitle(man));
        assertEquals("仙途问道", firstTitle(preferencePage(host, "女生", 2)));
    }

    /** 查看更多 on a section of books (热门连载, type 4; 口碑好书, type 5) opens the ranking page on that section's books. */
    @Test
    public void aSectionsSeeMoreOpensTheRankingPage() {
        MainActivity host = start(MainActivity.class, new Intent());
        RecyclerView sections = pageView(host, BookCitySelectFragment.class).findViewById(R.id.recyclerView_bookCityList);
        waitFor(() -> sections.getAdapter().getItemCount() > 0);
        ViewPager pages = host.findViewById(R.id.view_pager);
        for (int type : new int[]{BookCitySelectTopQuickAdapter.SELECT_TOP_TYPE4, BookCitySelectTopQuickAdapter.SELECT_TOP_TYPE5}) {
            pages.setCurrentItem(0, false);
            View section = section(sections, type);
            // the section's head at the top of the list (a long section's head may lie above it)
            ((androidx.recyclerview.widget.LinearLayoutManager) sections.getLayoutManager()).scrollToPositionWithOffset(sections.getChildAdapterPosition(section), 0);
            View more = section.findViewById(R.id.textView_seeMore);
            waitDrawn(host, () -> com.renmelio.personal.fastread.doudou.DScreens.bounds(sections).contains(com.renmelio.personal.fastread.doudou.DScreens.bounds(more)));
            assertTrue(more.isShown());
            com.renmelio.personal.fastread.doudou.DScreens.tap(more);
            waitFor(() -> pages.getCurrentItem() == 5);
            assertEquals(5, pages.getCurrentItem());
            RecyclerView ranking = pageView(host, BookCityRankingFragment.class).findViewById(R.id.recyclerView_bookCityList);
            waitFor(() -> ranking.getChildCount() > 0);
            assertTrue(ranking.getChildCount() > 0);
        }
    }

    /** The rows of books to read (server type 11) are headed by the title the server gave them. */
    @Test
    public void theGuessedBooksRowShowsItsTitle() {
        MainActivity host = start(MainActivity.class, new Intent());
        RecyclerView sections = pageView(host, BookCitySelectFragment.class).findViewById(R.id.recyclerView_bookCityList);
        waitFor(() -> sections.getAdapter().getItemCount() > 0);
        TextView head = section(sections, BookCitySelectTopQuickAdapter.SELECT_TOP_TYPE10).findViewById(R.id.textView_headtitle);
        assertTrue(head.isShown());
        assertEquals("猜你喜欢", head.getText().toString());
    }

    /** A ranking whose third tab the server sent as null: a tap on that blank tab leaves the first tab and its books shown. */
    @Test
    public void aTapOnARankingTabWithoutEntryKeepsTheShownTab() {
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        BookCitySelectTopInfoBean book = new BookCitySelectTopInfoBean();
        book.book_id = "1001";
        book.book_title = "青山旧事";
        BookCitySelectTopInfoBean popular = new BookCitySelectTopInfoBean();
        popular.position_id = 21;
        popular.position_name = "人气榜";
        popular.appBookList = new java.util.ArrayList<>(java.util.Collections.singletonList(book));
        BookCitySelectTopInfoBean rated = new BookCitySelectTopInfoBean();
        rated.position_id = 22;
        rated.position_name = "好评榜";
        rated.appBookList = new java.util.ArrayList<>();
        BookCitySelectTopBean.RowsBean row = new BookCitySelectTopBean.RowsBean();
        row.type = 2;
        row.recommend_info = new BookCitySelectTopInfoBean();
        row.recommend_info.select = 1;
        row.recommend_info.select_list = java.util.Arrays.asList(popular, rated, null);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setAdapter(new BookCitySelectTopQuickAdapter(0, new java.util.ArrayList<>(java.util.Collections.singletonList(row)), null));
        host.setContentView(list);
        waitFor(() -> list.getChildCount() > 0);
        View ranking = list.getChildAt(0);
        assertEquals("", ((TextView) ranking.findViewById(R.id.ranking_title_three)).getText().toString());

        ranking.findViewById(R.id.ranking_title_three).performClick();
        assertTrue(ranking.findViewById(R.id.ranking_title_one).isSelected());
        RecyclerView books = ranking.findViewById(R.id.ranking_recycler_view);
        assertEquals(1, books.getAdapter().getItemCount());
    }

    /** The 男生 (1) or 女生 (2) page opened by its tab, once its cards and 潜力佳作 are listed. */
    private RecyclerView preferencePage(MainActivity host, String tab, int preferenceId) {
        ((View) com.renmelio.personal.fastread.doudou.DScreens.withText(host.findViewById(R.id.dynamic_pager), tab).getParent()).performClick();
        Fragment page = null;
        for (Fragment city : host.getSupportFragmentManager().getFragments())
            for (Fragment f : city.getChildFragmentManager().getFragments())
                if (f instanceof BookCityGirlsFragment && f.requireArguments().getInt("preferenceId") == preferenceId) page = f;
        RecyclerView list = page.requireView().findViewById(R.id.recyler_view_selected);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getAdapter().getItemViewType(0) == 1);
        return list;
    }

    /** The title of the large first book of a preference page's first card. */
    private static String firstTitle(RecyclerView page) {
        return ((TextView) section(page, 1).findViewById(R.id.book_title)).getText().toString();
    }

    /** The titles a type 3 section shows: its first book's, then those of its grid. */
    private static java.util.List<String> titles(android.view.View section) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        titles.add(((TextView) section.findViewById(R.id.tv_Book_title)).getText().toString());
        RecyclerView grid = section.findViewById(R.id.bookCityTypem34_recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.book_title1);
            if (title.getVisibility() == View.VISIBLE && title.length() > 0) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void theRecentBookBarNamesTheChapterRead() {
        readTo("1004", "10040002");
        MainActivity host = start(MainActivity.class, new Intent());
        com.renmelio.personal.fastread.doudou.DScreens.assertShows(host, "仙途问道", "读至2章");
    }

    /** The page's row of the given view type, scrolled into view. */
    private static android.view.View section(RecyclerView sections, int viewType) {
        int at = 0;
        while (sections.getAdapter().getItemViewType(at) != viewType) at++;
        int position = at;
        android.content.Context context = sections.getContext();
        while (!(context instanceof android.app.Activity)) context = ((android.content.ContextWrapper) context).getBaseContext();
        android.app.Activity screen = (android.app.Activity) context;
        sections.scrollToPosition(position);
        waitFor(() -> {
            com.renmelio.personal.fastread.doudou.DScreens.texts(screen); // laid out on the phone's window
            return sections.findViewHolderForAdapterPosition(position) != null;
        });
        return sections.findViewHolderForAdapterPosition(position).itemView;
    }

    private android.view.View pageView(AppCompatActivity host, Class<? extends Fragment> type) {
        waitFor(() -> find(host, type) != null);
        return find(host, type).requireView();
    }

    private static Fragment find(AppCompatActivity host, Class<? extends Fragment> type) {
        for (Fragment city : host.getSupportFragmentManager().getFragments())
            for (Fragment page : city.getChildFragmentManager().getFragments())
                if (type.isInstance(page) && page.getView() != null) return page;
        return null;
    }
}
