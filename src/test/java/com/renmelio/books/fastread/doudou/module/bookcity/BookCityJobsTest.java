package com.renmelio.books.fastread.doudou.module.bookcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.fragment.NewRankingListFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.activity.BookMenuHorizontalListActivity;
import com.renmelio.books.fastread.doudou.module.bookcity.activity.BookMenuVerticalListActivity;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AudiobookListFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.ClassifyFragment;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import com.renmelio.books.fastread.doudou.module.bookcity.fragment.BookCityFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.BookCitySelectedFragment;
import com.renmelio.home.fastread.doudou.module.activity.AdSplashActivity;
import com.renmelio.home.fastread.doudou.module.activity.AppMainActivity;
import com.renmelio.common.fastread.doudou.base.baseui.BaseH5Fragment;
import com.renmelio.common.fastread.doudou.base.baseui.CommonH5Activity;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragmentTest;

import androidx.fragment.app.Fragment;

import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AnchorPushBookFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.ArticleFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.RecommendFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ArticleBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D's book city, from the app's start: home's book-city and discover tabs and the lists they open. */
@RunWith(RobolectricTestRunner.class)
public class BookCityJobsTest {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        backend.Backend.reset(); // the store as shipped: each test's reader has had no articles yet
        AppRunner.grantManifestPermissions();
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    static AppMainActivity homeOnTab(int tab) {
        return homeOnSubTab(String.valueOf(tab), null);
    }

    static AppMainActivity homeOnSubTab(String tab, String subTab) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("doudou://open?jump_url="
                + Uri.encode("client://renmelio/main?tab_index=" + tab + (subTab == null ? "" : "&sub_tab_index=" + subTab))))
                .setClass(RuntimeEnvironment.getApplication(), AdSplashActivity.class);
        AppMainActivity home = PersonCenterFragmentTest.home(intent);
        for (int i = 0; i < 60; i++) {
            AppRunner.step();
        }
        return home;
    }

    /** The page of this type in home, waiting a bounded while for it (pages come with their tab's answers). */
    static <T extends Fragment> T find(AppMainActivity home, Class<T> type) {
        for (int step = 0; step < 300; step++) {
            List<Fragment> all = new ArrayList<>(home.getSupportFragmentManager().getFragments());
            for (int i = 0; i < all.size(); i++) {
                if (type.isInstance(all.get(i))) {
                    return type.cast(all.get(i));
                }
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
            AppRunner.step();
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void bookCityTabShowsSelectedPageAndUserClassifies() {
        AppMainActivity home = homeOnTab(2);
        BookCityFragment city = (BookCityFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookCityFragment).findFirst().get();
        assertTrue(city.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BookCitySelectedFragment));
        // the pager's titles (selected, audio books, the user's categories) and the selected page's cards
        assertShows(home, "精选", "有声", "主编力荐");
    }

    @Test
    public void discoverTabShowsRecommendWithAnchorPicks() {
        AppMainActivity home = homeOnTab(1);
        // the discover pages that resolve, then the recommend page's anchor picks from the backend
        assertShows(home, "推荐", "主播推书", "精选书单", "文章", "星海远航", "《星海远航》");
        // with its lists shown, no loading band is left above them: the list starts at the page's top
        View page = find(home, RecommendFragment.class).requireView();
        assertFalse(page.findViewById(R.id.empty_layout).isShown());
        assertEquals(DScreens.bounds(page).top, DScreens.bounds(page.findViewById(R.id.swipe_refresh)).top);
    }

    @Test
    public void anchorPageListsTheAnchorsAudios() {
        AppMainActivity home = homeOnSubTab("1", "/book/find_anchor_push_book");
        AnchorPushBookFragment page = find(home, AnchorPushBookFragment.class);
        assertTrue(page.getUserVisibleHint());
        DScreens.waitFor(() -> page.getAdapter().getData().size() == 8);
        assertEquals("星海远航", page.getAdapter().getData().get(0).audio_title);
    }

    /** 精选书单's 加入收藏 puts a list on the shelf, whose tile opens the list's books to read; the list's page reads 已收藏, and a tap there takes it off. */
    @Test
    @org.robolectric.annotation.Config(shadows = com.renmelio.host.ShadowAnimationEndAfterFrame.class)
    public void aBookListIsCollectedOntoTheShelfReadFromThereAndTakenOffOnItsPage() throws Exception {
        AppMainActivity home = homeOnSubTab("1", "/book/book_menu_detail_fragment");
        assertShows(home, "都市书单");
        TextView collect = (TextView) DScreens.withText(home.getWindow().getDecorView(), "加入收藏");
        assertTrue(collect != null && collect.isShown());
        DScreens.tap(collect);
        DScreens.waitFor(() -> { // the row shows the list collected, as it draws a list on the shelf: its 加入收藏 gone
            DScreens.texts(home);
            TextView button = DScreens.row(DScreens.withText(home.getWindow().getDecorView(), "都市书单")).findViewById(R.id.continue_read);
            return "已收藏".contentEquals(button.getText()) && !button.isShown();
        });
        Activity menu = openList(home);
        DScreens.assertShows(menu, "青山旧事", "连载中", "已收藏"); // its books still being written
        menu.onBackPressed();

        DScreens.tap(home.findViewById(com.renmelio.home.fastread.doudou.R.id.shu_jia)); // 书架 holds it as a book list: its title and its books' covers
        View shelf = home.getSupportFragmentManager().findFragmentByTag("书架").requireView().findViewById(R.id.recyler_view);
        DScreens.waitFor(() -> DScreens.texts(home).contains("都市书单"));
        View tile = DScreens.row(DScreens.withText(shelf, "都市书单"));
        assertTrue(tile.findViewById(R.id.menu_cover_one).isShown() && tile.findViewById(R.id.menu_cover_one).getWidth() > 0);
        DScreens.tap(tile);
        assertTrue(DScreens.latestDialog() instanceof com.renmelio.books.fastread.doudou.module.book.view.BookMenuDialog && DScreens.latestDialog().isShowing());
        RecyclerView books = DScreens.latestDialog().findViewById(R.id.recyler_view);
        DScreens.waitFor(() -> ((BaseQuickAdapter<?>) books.getAdapter()).getData().size() == 3 && books.getChildCount() >= 3); // 都市's three books, their covers shown
        for (int i = 0; i < 3; i++) assertTrue(books.getChildAt(i).findViewById(R.id.cover).isShown() && books.getChildAt(i).findViewById(R.id.cover).getWidth() > 0);
        DScreens.tap(books.getChildAt(1));
        Intent reader = null;
        for (int i = 0; i < 40 && reader == null; i++, AppRunner.step()) reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity", reader.getComponent().getClassName());
        assertEquals("1007", reader.getStringExtra("book_id"));

        DScreens.tap(home.findViewById(com.renmelio.home.fastread.doudou.R.id.jin_pin)); // back to 精选书单, the list's page
        menu = openList(home);
        DScreens.assertShows(menu, "已收藏");
        DScreens.tap(DScreens.withText(menu.getWindow().getDecorView(), "已收藏"));
        DScreens.assertShows(menu, "加入收藏");
        menu.onBackPressed();
        DScreens.tap(home.findViewById(com.renmelio.home.fastread.doudou.R.id.shu_jia)); // off the shelf
        DScreens.waitFor(() -> DScreens.texts(home).contains("最近阅读") && !DScreens.texts(home).contains("都市书单"));
    }

    /**
     * 精选书单's lists come in both kinds: a tap on 科幻书单 opens the page of its books side by side, whose 加入收藏 collects it;
     * a card offers 加入书架 only for a book not on the shelf, and its tap puts the book there.
     */
    @Test
    public void aListOfBooksSideBySideOpensFromSelectedListsAndIsCollected() throws Exception {
        AppMainActivity home = homeOnSubTab("1", "/book/book_menu_detail_fragment");
        String user = com.renmelio.common.fastread.doudou.common.business.utils.UserUtils.getUserId();
        DScreens.backend("app/doudouv42x/bookcase/add?user_id=" + user + "&book_id=1008"); // 星门之外, put on the shelf from its details
        assertShows(home, "科幻书单");
        DScreens.tap(DScreens.withText(home.getWindow().getDecorView(), "科幻书单"));
        Activity menu = DScreens.next(home);
        assertTrue(menu instanceof BookMenuHorizontalListActivity);
        DScreens.assertShows(menu, "科幻书单", "星海远航", "加入书架");
        View decor = menu.getWindow().getDecorView(); // 星海远航's card in the middle, 星门之外's beside it without 加入书架
        assertFalse(DScreens.row(DScreens.withText(decor, "星门之外")).findViewById(R.id.join_shelf).isShown());
        DScreens.tap(DScreens.row(DScreens.withText(decor, "星海远航")).findViewById(R.id.join_shelf));
        DScreens.waitFor(() -> DScreens.says("app/doudouv42x/bookcase/lists?user_id=" + user, "星海远航")
                && !DScreens.row(DScreens.withText(decor, "星海远航")).findViewById(R.id.join_shelf).isShown());
        TextView collect = menu.findViewById(R.id.continue_read);
        DScreens.tap(collect);
        DScreens.waitFor(() -> "已收藏".contentEquals(collect.getText()));
    }

    /** A tap on 精选书单's 都市书单 opens the list's page. */
    private static Activity openList(AppMainActivity home) throws Exception {
        assertShows(home, "都市书单");
        DScreens.tap(DScreens.withText(home.getWindow().getDecorView(), "都市书单"));
        Activity menu = DScreens.next(home);
        assertTrue(menu instanceof BookMenuVerticalListActivity);
        return menu;
    }

    @Test
    public void rankingCardsMoreOpensTheDiscoverRankingOfItsKind() {
        // as the ranking card's "more" sends the reader: the discover tab's 排行 page, 完本 of the male page
        AppMainActivity home = homeOnSubTab("1", Uri.encode("/book/find_ranking_list?darkhorse=wanben&sub_tab_index=0"));
        NewRankingListFragment page = find(home, NewRankingListFragment.class);
        RecyclerView list = page.requireView().findViewById(R.id.recyler_view);
        DScreens.waitFor(() -> !titles(list).isEmpty());
        assertEquals(Arrays.asList("星海远航", "铁骑长歌"), titles(list)); // finished books only, the most read first
    }

    private static List<String> titles(RecyclerView list) {
        List<String> l = new ArrayList<>();
        for (Object b : ((BaseQuickAdapter<?>) list.getAdapter()).getData()) l.add(((BookInfo) b).book_title);
        return l;
    }

    @Test
    public void selectedBannerOpensItsBooksPage() throws Exception {
        AppMainActivity home = homeOnTab(2);
        ViewPager banner = find(home, BookCitySelectedFragment.class).requireView().findViewById(R.id.banner);
        DScreens.waitFor(() -> !DScreens.texts(home).isEmpty() && banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        String url = loadedUrl(DScreens.next(home));
        assertTrue(page(url), page(url).contains("<h1>星海远航</h1>"));
    }

    @Test
    public void selectedPageScrollsDownToGuessYouLike() {
        AppMainActivity home = homeOnTab(2);
        RecyclerView list = find(home, BookCitySelectedFragment.class).requireView().findViewById(R.id.recyler_view_bottom);
        List<?> cards = ((BaseQuickAdapter<?>) list.getAdapter()).getData();
        DScreens.waitFor(() -> cards.stream().anyMatch(c -> "猜你喜欢".equals(((BookCityBean) c).title)));
        list.scrollToPosition(((BaseQuickAdapter<?>) list.getAdapter()).getHeaderViewsCount()
                + cards.indexOf(cards.stream().filter(c -> "猜你喜欢".equals(((BookCityBean) c).title)).findFirst().get()));
        assertShows(home, "猜你喜欢");
    }

    @Test
    public void selectedPageScrolledToItsEndShowsItsLastBook() {
        AppMainActivity home = homeOnTab(2);
        RecyclerView list = find(home, BookCitySelectedFragment.class).requireView().findViewById(R.id.recyler_view_bottom);
        BaseQuickAdapter<?> rows = (BaseQuickAdapter<?>) list.getAdapter();
        DScreens.waitFor(() -> !rows.getData().isEmpty());
        // the reader scrolls to the end, where the list asks for more, until its last page
        DScreens.waitFor(() -> {
            list.scrollToPosition(rows.getItemCount() - 1);
            DScreens.texts(home);
            return "我也是有底线的".equals(rows.getNoMoreDataDesc());
        });
        list.scrollToPosition(rows.getItemCount() - 1);
        // the site's eight books: four single rows, then a group of four, each of its books shown, and the list's end
        List<BookInfo> group = ((BookCityBean) rows.getData().get(rows.getData().size() - 1)).bookinfo;
        assertShows(home, group.get(0).book_title, group.get(1).book_title, group.get(2).book_title, group.get(3).book_title, "我也是有底线的");
    }

    @Test
    public void aCategoryPageLoadsMoreWithoutRepeatingItsBooks() {
        AppMainActivity home = homeOnTab(2);
        RecyclerView list = categoryPage(home).findViewById(R.id.recyler_view_bottom);
        BaseQuickAdapter<?> rows = (BaseQuickAdapter<?>) list.getAdapter();
        DScreens.waitFor(() -> !rows.getData().isEmpty());
        int shown = rows.getData().size();
        rows.getRequestDataListener().onLoadMore();
        DScreens.waitFor(() -> "我也是有底线的".equals(rows.getNoMoreDataDesc()));
        assertEquals(shown, rows.getData().size());
    }

    @Test
    public void aCategoryPageTakesAFingerUnderItsRowsAndRefreshesOnAPullDown() {
        AppMainActivity home = homeOnTab(2);
        View page = categoryPage(home);
        RecyclerView list = page.findViewById(R.id.recyler_view_bottom);
        BaseQuickAdapter<?> rows = (BaseQuickAdapter<?>) list.getAdapter();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = page.findViewById(R.id.swipe_refresh);
        DScreens.waitFor(() -> !rows.getData().isEmpty() && list.getChildCount() > 0 && refresh.isEnabled()); // its next page asked for
        Object shown = rows.getData().get(0);
        android.graphics.Rect area = DScreens.bounds(page);
        int under = DScreens.bounds(list.getChildAt(list.getChildCount() - 1)).bottom;
        assertTrue(under + " in " + area, under < area.bottom);
        // a finger put down on the band under the short list and lifted, then one pulled down from the top
        DScreens.drag(page, area.centerX(), (under + area.bottom) / 2, 0);
        // frames drawn as a device draws them (Robolectric draws none and ends view animations unseen): the spinner's move ends in the refresh
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        try {
            DScreens.drag(page, area.centerX(), area.top + 30, 900);
            android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888);
            DScreens.waitFor(() -> {
                drawFrame(page.getRootView(), frame);
                return !rows.getData().isEmpty() && rows.getData().get(0) != shown && !refresh.isRefreshing();
            });
        } finally {
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** The book city's first category page (its third tab), opened once the pager has its tabs. */
    private static View categoryPage(AppMainActivity home) {
        ViewPager pages = find(home, BookCityFragment.class).requireView().findViewById(R.id.book_city_view_pager);
        DScreens.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 2);
        pages.setCurrentItem(2, false);
        return find(home, ClassifyFragment.class).requireView();
    }

    /** Draws the window's frame at this moment, as the device's frame clock does (the frame's time, then the views). */
    private static void drawFrame(View root, android.graphics.Bitmap frame) {
        org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", android.os.SystemClock.uptimeMillis());
        root.draw(new android.graphics.Canvas(frame));
    }

    @Test
    public void audioPageShowsItsBooksTitles() {
        AppMainActivity home = homeOnTab(2);
        ViewPager pages = find(home, BookCityFragment.class).requireView().findViewById(R.id.book_city_view_pager);
        pages.setCurrentItem(1, false);
        View audio = find(home, AudiobookListFragment.class).requireView();
        DScreens.waitFor(() -> !DScreens.texts(home).isEmpty() && DScreens.withText(audio, "星海远航") != null);
        // its rows, each book once: the list's loading row asks for no page while the first is on its way
        List<?> rows = ((BaseQuickAdapter<?>) ((RecyclerView) audio.findViewById(R.id.recyler_view_bottom)).getAdapter()).getData();
        java.util.function.LongSupplier distinct = () -> rows.stream().map(new com.google.gson.Gson()::toJson).distinct().count();
        DScreens.waitFor(() -> rows.size() > 1);
        for (int i = 0; i < 30 && distinct.getAsLong() == rows.size(); i++) {
            AppRunner.step(); // a second first page would come with the first
        }
        assertEquals(rows.size(), distinct.getAsLong());
        // 本周力荐: four books a row, each title as wide as its text (a Chinese character is as wide as the text is high)
        RecyclerView week = ((View) DScreens.withText(audio, "本周力荐").getParent().getParent()).findViewById(R.id.recycler_view);
        DScreens.waitFor(() -> !DScreens.texts(home).isEmpty() && week.getChildCount() > 0);
        for (int i = 0; i < week.getChildCount(); i++) {
            TextView title = week.getChildAt(i).findViewById(R.id.book_title);
            assertTrue(title.getText() + " in " + title.getWidth() + " px", title.getTextSize() * title.length() <= title.getWidth());
        }
    }

    @Test
    public void articlePageListsTheArticles() throws Exception {
        AppMainActivity home = homeOnSubTab("1", "3");
        ArticleFragment page = find(home, ArticleFragment.class);
        androidx.recyclerview.widget.RecyclerView list = page.requireView().findViewById(com.renmelio.books.fastread.doudou.R.id.recycle_view);
        DScreens.waitFor(() -> ((com.dl7.recycler.adapter.BaseQuickAdapter<?>) list.getAdapter()).getData().size() > 3);
        List<?> articles = ((com.dl7.recycler.adapter.BaseQuickAdapter<?>) list.getAdapter()).getData();
        // each article in the row of its layout (its title and where it comes from, beside its picture), an ad row after every three
        assertEquals(1, ((ArticleBean) articles.get(0)).getLayoutType());
        assertEquals(5, ((ArticleBean) articles.get(3)).getLayoutType());
        ArticleBean first = (ArticleBean) articles.get(0);
        List<String> texts = AppRunner.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains(first.title) && texts.contains(first.origin));
        // a tap opens the article's page from the backend in the app's web screen
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(first.shareLink, loadedUrl(DScreens.next(home)));
        assertTrue(page(first.shareLink), page(first.shareLink).contains("<h1>" + first.title + "</h1>"));
    }

    @Test
    public void recommendScrolledToItsEndShowsItsExtraPageAndItsEnd() {
        AppMainActivity home = homeOnTab(1);
        RecyclerView list = find(home, RecommendFragment.class).requireView().findViewById(R.id.recycle_view);
        BaseQuickAdapter<?> rows = (BaseQuickAdapter<?>) list.getAdapter();
        DScreens.waitFor(() -> rows.getData().contains(12)); // 文章 and its first articles
        long first = rows.getData().stream().filter(row -> row instanceof ArticleBean).count();
        // the reader scrolls to the end, where the list asks for one more page of articles, and then it ends
        DScreens.waitFor(() -> {
            list.smoothScrollToPosition(rows.getItemCount() - 1);
            return rows.getData().contains(13);
        });
        assertTrue(rows.getData().stream().filter(row -> row instanceof ArticleBean).count() > first);
        list.scrollToPosition(rows.getItemCount() - 1);
        assertShows(home, "没有更多了");
    }

    @Test
    public void articlePageScrolledToItsEndShowsMoreArticlesAndItsEnd() {
        AppMainActivity home = homeOnSubTab("1", "3");
        RecyclerView list = find(home, ArticleFragment.class).requireView().findViewById(R.id.recycle_view);
        BaseQuickAdapter<?> rows = (BaseQuickAdapter<?>) list.getAdapter();
        DScreens.waitFor(() -> !rows.getData().isEmpty());
        long first = articleIds(rows).size();
        // the reader scrolls to the end, again and again: more articles, each once, until the list's end
        DScreens.waitFor(() -> {
            list.smoothScrollToPosition(rows.getItemCount() - 1);
            return AppRunner.visibleTexts(home).contains("没有更多了");
        });
        List<String> articles = articleIds(rows);
        assertTrue(articles + " after " + first, articles.size() > first && articles.size() == new java.util.HashSet<>(articles).size());
    }

    @Test
    public void articlePageWhoseFirstArticlesLeaveRoomAsksForMoreWithoutAScroll() {
        AppMainActivity home = homeOnSubTab("1", "3");
        RecyclerView list = find(home, ArticleFragment.class).requireView().findViewById(R.id.recycle_view);
        BaseQuickAdapter<?> rows = (BaseQuickAdapter<?>) list.getAdapter();
        // the first answer's five articles and their ad leave the load-more row in view: the list asks for the next ones
        DScreens.waitFor(() -> { DScreens.texts(home); return articleIds(rows).size() > 5; });
    }

    @Test
    public void articlePageAfterRecommendScrolledToItsEndShowsArticlesEachOnceAndItsEnd() {
        AppMainActivity home = homeOnTab(1);
        RecyclerView recommend = find(home, RecommendFragment.class).requireView().findViewById(R.id.recycle_view);
        BaseQuickAdapter<?> taken = (BaseQuickAdapter<?>) recommend.getAdapter();
        DScreens.waitFor(() -> taken.getData().contains(12));
        DScreens.waitFor(() -> {
            recommend.smoothScrollToPosition(taken.getItemCount() - 1);
            return taken.getData().contains(13); // 推荐's two answers of articles
        });
        // the reader goes on to 文章: articles, each once, and the list's end
        DScreens.tap(DScreens.withText(home.findViewById(R.id.dynamic_pager_indicator), "文章"));
        RecyclerView list = find(home, ArticleFragment.class).requireView().findViewById(R.id.recycle_view);
        BaseQuickAdapter<?> rows = (BaseQuickAdapter<?>) list.getAdapter();
        DScreens.waitFor(() -> { DScreens.texts(home); return DScreens.withText(list, "没有更多了") != null; });
        List<String> articles = articleIds(rows);
        assertTrue(articles.toString(), !articles.isEmpty() && articles.size() == new java.util.HashSet<>(articles).size());
    }

    /** The ids of the articles a 文章 list holds, in its order (its ads, layout type 5, left out). */
    private static List<String> articleIds(BaseQuickAdapter<?> rows) {
        List<String> articles = new ArrayList<>();
        rows.getData().forEach(row -> { if (((ArticleBean) row).getLayoutType() != 5) articles.add(((ArticleBean) row).messageId); });
        return articles;
    }

    /** The page that the app's web screen loaded. */
    private static String loadedUrl(CommonH5Activity web) {
        return shadowOf(web.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseH5Fragment)
                .map(f -> ((BaseH5Fragment) f).getWebview()).findFirst().get()).getLastLoadedUrl();
    }

    /** Waits, a bounded while, for the screen to show these texts, which its requests bring. */
    static void assertShows(AppMainActivity screen, String... texts) {
        List<String> wanted = Arrays.asList(texts);
        for (int i = 0; i < 300 && !AppRunner.visibleTexts(screen).containsAll(wanted); i++) {
            AppRunner.step();
        }
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).containsAll(wanted));
    }

    private static String page(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
    }

    /** Home's image loads (the daily popup) would answer into the next test: stop them with this one. */
    @After
    public void stopImageLoads() {
        com.bumptech.glide.Glide.tearDown();
    }

    @After
    public void closeScreens() throws Exception {
        DScreens.closeScreens();
    }
}
