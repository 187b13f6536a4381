/*
 * Drives the book module's screens under Robolectric against a local backend that is started once
 * for the class, with each test starting fresh as user 7 and closing its screens afterwards. A
 * test seeds data through backend() request paths, reaches a screen through an ARouterUtils route,
 * then acts on its views and checks both what the screen shows and what the backend answers.
 * Routing only records an intent on the shadow application, and open() and next() wait for it and
 * have DScreens start it. Fragments are found by class through the fragment managers, and views by
 * exact text through a breadth-first walk.
 */
package com.renmelio.books.fastread.doudou.module.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.renmelio.personal.fastread.doudou.DScreens.backend;
import static com.renmelio.personal.fastread.doudou.DScreens.says;
import static com.renmelio.personal.fastread.doudou.DScreens.steps;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dl7.recycler.adapter.BaseQuickAdapter;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.activity.ChapterListActivity;
import com.renmelio.books.fastread.doudou.module.book.activity.ImportEntryActivity;
import com.renmelio.books.fastread.doudou.module.book.activity.NewRankingListActivity;
import com.renmelio.books.fastread.doudou.module.book.activity.RecentReadActivity;
import com.renmelio.books.fastread.doudou.module.book.activity.SearchActivity;
import com.renmelio.books.fastread.doudou.module.book.bean.CategoryBean;
import com.renmelio.books.fastread.doudou.module.book.fragment.AdBookShelfFragment;
import com.renmelio.books.fastread.doudou.module.book.fragment.BookCommentFragment;
import com.renmelio.books.fastread.doudou.module.book.fragment.CategoryFragment;
import com.renmelio.books.fastread.doudou.module.book.fragment.ImportBookFragment;
import com.renmelio.books.fastread.doudou.module.book.fragment.SearchResultFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.activity.ClassBookListActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.IntelligenceImportFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.host.ShadowAnimationEndAfterFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** D's book module from home and its routes: the shelf tab, recent reading and imports, a book's details and catalogue, search and web search, categories, rankings, comment details. */
@RunWith(RobolectricTestRunner.class)

public class BookJobsTest {

    /**
     * Runs once before any test of the class, so the backend answers the seeding calls and the
     * screens' requests of every test.
     */
    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Before
    public void freshStart() throws Exception {
        // The "7" passed here is the user_id that every backend() call in these tests seeds and
        // queries, so seeded data and the app's requests refer to the same user.
        DScreens.freshStart("7");
    }

    /**
     * Runs after each test whether it passed or failed, so activities opened by one test are
     * closed before the next freshStart.
     */
    @After
    public void closeScreens() throws Exception {
        DScreens.closeScreens();
    }

    /**
     * Takes a route with one extra; for several extras the tests build a map and call toActivity
     * and next() themselves.
     */
    private static Activity open(String route, String key, String value) throws Exception {
        ARouterUtils.toActivity(route, key, value);
        return next();
    }

    /** Starts the screen that the app asked for last. */
    private static Activity next() throws Exception {
        // peekNextStartedActivity leaves the intent queued, so DScreens.next takes the same intent
        // that ended the wait.
        DScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity activity = DScreens.next(null);
        // Gives the started screen ten steps before any caller reads its views.
        steps(10);
        return activity;
    }

    /**
     * Looks only at home's top-level fragments, not at child fragments, and fails with "no shelf
     * tab" if no AdBookShelfFragment is attached there; the cast throws ClassCastException for an
     * activity that is not a FragmentActivity.
     */
    private static AdBookShelfFragment shelf(Activity home) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof AdBookShelfFragment) return (AdBookShelfFragment) f;
        }
        throw new AssertionError("no shelf tab");
    }

    @Test
    public void shelfTabListsTheUsersBooksAndDeletesTheSelectedOnes() throws Exception {
        // Seeded before home opens, so the shelf's first load already holds book 1002, whose title
        // is the "星海远航" asserted below.
        backend("app/doudouv42x/bookcase/add?user_id=7&book_id=1002");
        Activity home = open("/home/page", "tab_index", "0");
        View root = shelf(home).getView();
        DScreens.assertShows(home, "星海远航");

        RecyclerView books = root.findViewById(R.id.recyler_view);
        View row = findText(books, "星海远航");
        Rect shown = new Rect(); // the tile shows its whole title
        // getGlobalVisibleRect is false for a view with no visible part, and an equal width means
        // no column of the tile is clipped.
        assertTrue(row.getGlobalVisibleRect(shown) && shown.width() == row.getWidth());
        while (row.getParent() != books) row = (View) row.getParent();
        // The loop above has climbed from the title to the list's direct child, so the long press
        // goes to the row's item view rather than to the inner title.
        row.performLongClick();
        steps(5);
        // The long press puts the shelf into edit mode, shown by edit_info_layout turning VISIBLE.
        assertEquals(View.VISIBLE, root.findViewById(R.id.edit_info_layout).getVisibility());
        // select_all ticks every book on the shelf, and select_num is then tapped to delete the
        // ticked ones.
        root.findViewById(R.id.select_all).performClick();
        root.findViewById(R.id.select_num).performClick();
        DScreens.waitFor(() -> !AppRunner.visibleTexts(home).contains("星海远航")); // the shelf is asked again once the deletion answered
        // Checks the deletion on the backend as well, not only that the title left the screen.
        assertFalse(backend("app/doudouv42x/bookcase/lists?user_id=7").contains("1002"));
        assertFalse(AppRunner.visibleTexts(home).contains("星海远航"));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowAnimationEndAfterFrame.class)
    public void aTapOnAShelfBookOpensItInTheReader() throws Exception {
        backend("app/doudouv42x/bookcase/add?user_id=7&book_id=1002");
        Activity home = open("/home/page", "tab_index", "0");
        RecyclerView books = shelf(home).getView().findViewById(R.id.recyler_view);
        View row = findText(books, "星海远航");
        while (row.getParent() != books) row = (View) row.getParent();
        row.performClick();
        Intent reader = null;
        // Polls up to 40 single steps; getNextStartedActivity takes each intent off the queue, so
        // the first one started after the click is the one checked below.
        for (int i = 0; i < 40 && reader == null; i++) {
            steps(1);
            reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity", reader.getComponent().getClassName());
        // The shelf passes the book id to the reader as a string extra named "book_id".
        assertEquals("1002", reader.getStringExtra("book_id"));
    }

    @Test
    public void importFindsATextFileOnThePhoneAndPutsItOnTheShelf() throws Exception {
        File download = new File(android.os.Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        StringBuilder text = new StringBuilder("第一章 山居\n");
        while (text.length() < 1000) text.append("山中无甲子，寒尽不知年。\n");
        java.nio.file.Files.write(new File(download, "山居笔记.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        Activity home = open("/home/page", "tab_index", "0");
        // B's import pages send the user of B's own store, which home's start-up sets to a device user.
        com.renmelio.ksgb.fastread.commonlib.utils.UserUtils.saveUserId("7");
        RecyclerView imports = shelf(home).getView().findViewById(R.id.import_recyler_view);
        // The last adapter position of the shelf's import row is the tile that opens the import
        // entry screen asserted next; findViewHolderForAdapterPosition finds only a laid-out
        // position.
        imports.findViewHolderForAdapterPosition(imports.getAdapter().getItemCount() - 1).itemView.performClick();
        Activity entry = next();
        assertTrue(entry instanceof ImportEntryActivity);
        View row = null;
        // Waits up to 100 steps for the file to be listed, searching the entry screen's whole
        // decor view after each step.
        for (int i = 0; i < 100 && row == null; i++) {
            steps(1);
            com.renmelio.personal.fastread.doudou.DScreens.texts(entry);
            row = findTextOrNull(entry.getWindow().getDecorView(), "山居笔记.txt");
        }
        com.renmelio.personal.fastread.doudou.DScreens.row(row).performClick();
        // find() searches child fragment managers too, so IntelligenceImportFragment is found
        // wherever it sits inside the entry screen.
        find(((FragmentActivity) entry).getSupportFragmentManager(), IntelligenceImportFragment.class).getView().findViewById(R.id.join_shelf).performClick();
        steps(20);
        assertTrue(backend("app/doudouv44x/netbook/lists?user_id=7").contains("山居笔记.txt"));
        // The entry screen is finished first, and a fresh home screen must then show the imported
        // file on its shelf.
        entry.finish();
        DScreens.assertShows(open("/home/page", "tab_index", "0"), "山居笔记.txt");
    }

    @Test
    public void shelfOpensRecentReadingWithTheBooksTheUserReadAndDeletesTheTickedOne() throws Exception {
        // Books 1003 and 1001 are recorded as read to chapter 2 while 1002 is not, so recent
        // reading lists two books and not 星海远航.
        backend("app/chapter/adduserread?user_id=7&book_id=1003&c_order=2");
        backend("app/chapter/adduserread?user_id=7&book_id=1001&c_order=2");
        Activity home = open("/home/page", "tab_index", "0");
        shelf(home).getView().findViewById(R.id.shelf_recent_icon).performClick();
        Activity recent = next();
        assertTrue(recent instanceof RecentReadActivity);
        DScreens.assertShows(recent, "锦绣良缘", "青山旧事");
        assertFalse(AppRunner.visibleTexts(recent).contains("星海远航"));
        View decor = recent.getWindow().getDecorView();
        DScreens.tap(DScreens.withText(decor, "编辑"));
        // In edit mode with nothing ticked, delete gives a toast asking the user to choose a book
        // and deletes nothing.
        DScreens.tap(recent.findViewById(R.id.shelf_del_btn));
        assertEquals("请选择要删除的书本", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        DScreens.tap(DScreens.row(DScreens.withText(decor, "青山旧事")).findViewById(R.id.checkbox));
        // Ticking one book puts its count into the button's text, here 删除(1).
        DScreens.assertShows(recent, "删除(1)");
        DScreens.tap(recent.findViewById(R.id.shelf_del_btn));
        // Waits for both the row to leave the list and the latest dialog to close, so the toast
        // read next is the one shown after the deletion.
        DScreens.waitFor(() -> !DScreens.texts(recent).contains("青山旧事") && !DScreens.latestDialog().isShowing());
        assertEquals("删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        DScreens.assertShows(recent, "锦绣良缘", "编辑");
        // After a deletion the delete bar is GONE, so edit mode has ended; 编辑 is shown again
        // above.
        assertEquals(View.GONE, recent.findViewById(R.id.shelf_del_btn_layout).getVisibility());
        // Book 1003 stays while 1001 goes, so 青山旧事, the ticked title, is book 1001 here.
        assertTrue(says("app/doudouv42x/userread/lists?user_id=7", "1003") && !says("app/doudouv42x/userread/lists?user_id=7", "1001"));
    }

    @Test
    public void detailShowsTheIntroAndAddsTheBookToTheShelf() throws Exception {
        Activity detail = open("/book/detail", "book_id", "1001");
        DScreens.assertShows(detail, "青山旧事");
        TextView join = detail.findViewById(R.id.join_shelf);
        // The button reads 加入书架 before the tap and 已加入书架 once the request has answered within the
        // thirty steps.
        assertEquals("加入书架", join.getText().toString());
        join.performClick();
        steps(30);
        assertEquals("已加入书架", join.getText().toString());
        assertTrue(backend("app/doudouv42x/bookcase/lists?user_id=7").contains("1001"));
    }

    @Test
    public void searchShowsHotWordsAndAKeywordGivesResults() throws Exception {
        ARouterUtils.toActivity("/book/search", "UM_Key_SourceLocation", "shujia");
        DScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The routed intent is taken off the queue and checked rather than started by DScreens, so
        // the test can drive the activity's lifecycle itself.
        assertEquals(SearchActivity.class.getName(), asked.getComponent().getClassName());
        // A blank search tapped before the main looper has run the hot words' answer asks for a title and searches nothing.
        org.robolectric.android.controller.ActivityController<SearchActivity> screen = org.robolectric.Robolectric.buildActivity(SearchActivity.class, asked).create();
        EditText edit = screen.get().findViewById(R.id.edit_info);
        // Only create() has run at this point, so the search is tapped before start and resume.
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入书名", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Runs the remaining lifecycle up to a resumed top activity on the same controller, so
        // edit keeps pointing at this screen's input.
        Activity search = screen.start().postCreate(null).resume().visible().topActivityResumed(true).get();
        RecyclerView hot = search.findViewById(R.id.hot_search);
        DScreens.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        // The results container stays GONE until a search has been made, and is VISIBLE after the
        // keyword search below.
        assertEquals(View.GONE, search.findViewById(R.id.fragment_container).getVisibility());
        edit.setText("林");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The keyword 林 must find 青山旧事 and 仙途问道, while 星海远航 must stay out of the results.
        DScreens.assertShows(search, "青山旧事", "仙途问道");
        assertEquals(View.VISIBLE, search.findViewById(R.id.fragment_container).getVisibility());
        assertFalse(AppRunner.visibleTexts(search).contains("星海远航"));
        // The next search screen lists the keyword in its history.
        DScreens.assertShows(open("/book/search", "UM_Key_SourceLocation", "shujia"), "搜索历史", "林");
    }

    /** Once the hot words have answered, a divider sets them off from the search history below. */
    @Test
    public void searchSetsTheHotWordsOffFromTheHistory() throws Exception {
        View hotAndHistory = open("/book/search", "UM_Key_SourceLocation", "shujia").findViewById(R.id.hot_and_history_container);
        // The divider may not exist until the hot words arrive, so it is checked for null before
        // isShown; the wait itself is the test's assertion.
        DScreens.waitFor(() -> hotAndHistory.findViewById(R.id.divider) != null && hotAndHistory.findViewById(R.id.divider).isShown());
    }

    @Test
    public void detailStartsReadingInTheReaderDOpens() throws Exception {
        Activity detail = open("/book/detail", "book_id", "1003");
        detail.findViewById(R.id.start_read).performClick();
        steps(5);
        // Only the first intent started after the tap is taken, and it must be the reader for book
        // 1003.
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity", reader.getComponent().getClassName());
        assertEquals("1003", reader.getStringExtra("book_id"));
    }

    @Test
    public void recentReadingNamesTheChapterReadToInTheReader() throws Exception {
        // D's and B's reader settings keep the stores of the first test's Application that used them: both take this one's, as on a phone
        ReaderTestBase.fresh(com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager.class, "sManager");
        // Both classes hold a static field named sManager, and both are reset before the reader
        // opens.
        ReaderTestBase.fresh(com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager.class, "sManager");
        com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager.getInstance().saveReaderGuide(false); // the reader's guide was seen before
        Activity detail = open("/book/detail", "book_id", "1001");
        DScreens.assertShows(detail, "青山旧事");
        DScreens.tap(detail.findViewById(R.id.start_read));
        // The cast ties this test to AdBookReaderActivity; its pageLoader field is read directly
        // below.
        com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity reader = (com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity) next();
        // Waits until the page loader exists and reports STATUS_FINISH, so the chapter has loaded
        // before the taps that follow.
        DScreens.waitFor(() -> reader.pageLoader != null && reader.pageLoader.getPageStatus() == com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader.STATUS_FINISH);
        DScreens.tap(reader.findViewById(R.id.pv_page)); // a tap on the page's middle shows the bars
        DScreens.tap(reader.findViewById(R.id.next_chapter));
        // Waits for both the loader's chapter position to reach 2 and the backend's reading list
        // to hold book 1001, so recent reading is opened only after the progress was recorded.
        DScreens.waitFor(() -> reader.pageLoader.getChapterPos() == 2 && says("app/doudouv42x/userread/lists?user_id=7", "1001"));
        // The chapter count shown, 2, is the same number as the loader's chapter position awaited
        // above for this book.
        DScreens.assertShows(DScreens.open("/book/recent_read"), "已阅读至2章");
    }

    @Test
    public void detailCatalogueOpensTheBooksChapterList() throws Exception {
        Activity detail = open("/book/detail", "book_id", "1002");
        DScreens.assertShows(detail, "星海远航"); // the book's details have answered
        // findViewById on header_layout searches only that subtree, so only a chapter_list view
        // inside the header can be tapped here.
        detail.findViewById(R.id.header_layout).findViewById(R.id.chapter_list).performClick();
        Activity chapters = next();
        assertTrue(chapters instanceof ChapterListActivity);
        DScreens.assertShows(chapters, "第一章 启航");
    }

    @Test
    public void discoverCategoriesOpenACategorysBooks() throws Exception {
        // Site 0 is the first category row; its first cell must list 青山旧事 but not 星海远航.
        android.widget.GridView male = categoryGrid(0);
        male.getChildAt(0).performClick();
        Activity books = next();
        assertTrue(books instanceof ClassBookListActivity);
        DScreens.assertShows(books, "青山旧事");
        assertFalse(AppRunner.visibleTexts(books).contains("星海远航"));
    }

    /** 发现 → 分类 opened from home: the grid of the given site's categories (0 男生, 1 女生). */
    private android.widget.GridView categoryGrid(int site) throws Exception {
        // Two extras open home on tab 1 and, within it, the sub-tab given by the category
        // fragment's route.
        java.util.Map<String, String> tab = new java.util.HashMap<>();
        tab.put("tab_index", "1");
        tab.put("sub_tab_index", "/book/category__fragment");
        ARouterUtils.toActivity("/home/page", tab);
        Activity home = next();
        // find() walks child fragment managers, so the CategoryFragment is found inside the home
        // tab that holds it.
        CategoryFragment categories = find(((FragmentActivity) home).getSupportFragmentManager(), CategoryFragment.class);
        DScreens.assertShows(home, "男生", "女生");
        RecyclerView list = categories.getView().findViewById(R.id.recyler_view);
        // getChildAt counts laid-out rows from the top of the list, so site 0 and site 1 are the
        // first two rows shown.
        return list.getChildAt(site).findViewById(R.id.grid);
    }

    @Test
    public void aCategoryOfTheOtherSiteOpensItsBooks() throws Exception {
        android.widget.GridView female = categoryGrid(1); // a reader of 男生小说 opens 女生's 古言
        int cell = 0;
        while (!"古言".equals(((CategoryBean) female.getAdapter().getItem(cell)).name)) cell++;
        // cell is the adapter position found by name in the loop above, and it is used as a child
        // index, which holds while the grid shows from its first cell.
        female.getChildAt(cell).performClick();
        Activity books = next();
        assertTrue(books instanceof ClassBookListActivity);
        DScreens.assertShows(books, "锦绣良缘");
    }

    @Test
    public void searchShowsAHitFoundThroughItsIntroAboveItsRelatedBooks() throws Exception {
        Activity search = open("/book/search", "UM_Key_SourceLocation", "shujia");
        EditText edit = search.findViewById(R.id.edit_info);
        edit.setText("少年"); // in 青山旧事's intro alone
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View results = find(((FragmentActivity) search).getSupportFragmentManager(), SearchResultFragment.class).getView();
        // The adapter is read as BaseQuickAdapter so the wait can check the loaded data rather
        // than the laid-out rows.
        BaseQuickAdapter<?> rows = (BaseQuickAdapter<?>) ((RecyclerView) results.findViewById(R.id.recyler_view)).getAdapter();
        // Waits for 星海远航 among the rows, then expects the 相关推荐 heading together with the hit 青山旧事.
        DScreens.waitFor(() -> rows.getData().stream().anyMatch(b -> "星海远航".equals(((BookInfo) b).book_title))); // the related books
        DScreens.assertShows(search, "相关推荐", "青山旧事");
    }

    @Test
    public void searchingAgainShowsTheOnlyHitAgain() throws Exception {
        Activity search = open("/book/search", "UM_Key_SourceLocation", "shujia");
        EditText edit = search.findViewById(R.id.edit_info);
        RecyclerView results = find(((FragmentActivity) search).getSupportFragmentManager(), SearchResultFragment.class).getView().findViewById(R.id.recyler_view);
        // The hit is the adapter's header view, fetched once before any search, so both rounds of
        // the loop check the same view.
        View hit = ((BaseQuickAdapter<?>) results.getAdapter()).getHeaderView().findViewById(R.id.root_container);
        // The same keyword is searched twice, and after each search the hit must be VISIBLE.
        for (int i = 0; i < 2; i++) {
            edit.setText("星海");
            edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            DScreens.waitFor(() -> hit.getVisibility() == View.VISIBLE);
        }
        DScreens.assertShows(search, "星海远航");
    }

    @Test
    public void searchShowsAKeywordsOnlyMatchAboveItsRelatedBooks() throws Exception {
        Activity search = open("/book/search", "UM_Key_SourceLocation", "shujia");
        EditText edit = search.findViewById(R.id.edit_info);
        edit.setText("星海");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // 星海 matches the title 星海远航, and the screen must also show the 相关推荐 heading and 青山旧事.
        DScreens.assertShows(search, "相关推荐", "星海远航", "青山旧事");
    }

    @Test
    public void rankingListsTheSitesBooks() throws Exception {
        // The extra darkhorse=collect selects the 收藏榜 ranking, which must list 1001's and 1002's
        // titles and not 锦绣良缘.
        Activity ranking = open("/book/ranking_list", "darkhorse", "collect");
        assertTrue(ranking instanceof NewRankingListActivity);
        DScreens.assertShows(ranking, "收藏榜", "青山旧事", "星海远航");
        assertFalse(AppRunner.visibleTexts(ranking).contains("锦绣良缘"));
    }

    @Test
    public void commentDetailsAnswerPraiseAndDeleteTheUsersBookComment() throws Exception {
        String added = backend("app/doudouv41x/bookcomment/add?user_id=7&book_id=1001&comment_type=2&content=" + java.net.URLEncoder.encode("山水写得真好", "UTF-8"));
        // Reads the new comment's id from the add call's reply at result.data.id; the id then keys
        // the route, the reply lookup and the deletion check.
        String id = com.google.gson.JsonParser.parseString(added).getAsJsonObject().getAsJsonObject("result").getAsJsonObject("data").get("id").getAsString();
        java.util.Map<String, String> extra = new java.util.HashMap<>();
        extra.put("book_id", "1001");
        extra.put("comment_id", id);
        // show_index is sent as the string "1" alongside the book and comment ids.
        extra.put("show_index", "1");
        ARouterUtils.toActivity("/book/book_comment_details", extra);
        Activity details = next();
        BookCommentFragment comments = find(((FragmentActivity) details).getSupportFragmentManager(), BookCommentFragment.class);
        RecyclerView list = comments.getView().findViewById(R.id.composite_list);
        DScreens.waitFor(() -> findTextOrNull(list, "山水写得真好") != null);
        View row = findText(list, "山水写得真好");
        while (row.getParent() != list) row = (View) row.getParent();
        // A tap on the comment's row opens the reply dialog, taken below as the latest dialog.
        row.performClick();
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_input)).setText("同感");
        input.findViewById(R.id.send).performClick();
        DScreens.waitFor(() -> AppRunner.visibleTexts(details).contains("同感"));
        // The reply must be stored as a child of the comment, listed under parent_id equal to the
        // comment's id.
        assertTrue(backend("app/doudouv44x/bookcomment/commentlists?user_id=7&book_id=1001&parent_id=" + id).contains("同感"));
        DScreens.assertShows(details, "同感");

        // The row is looked up again after the reply, before its praise button is tapped.
        row = findText(list, "山水写得真好");
        while (row.getParent() != list) row = (View) row.getParent();
        row.findViewById(R.id.praise).performClick();
        // Waits until the backend reports the comment as liked by user 7, then asserts the same
        // answer.
        DScreens.waitFor(() -> says("app/doudouv44x/bookcomment/get_one?user_id=7&comment_id=" + id, "\"is_like\":\"1\""));
        assertTrue(backend("app/doudouv44x/bookcomment/get_one?user_id=7&comment_id=" + id).contains("\"is_like\":\"1\""));

        // A long press opens a confirmation dialog, and its positive button deletes the comment.
        row.performLongClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        DScreens.waitFor(() -> !AppRunner.visibleTexts(details).contains("山水写得真好"));
        // After deletion the book's comment list must no longer contain the comment's id.
        assertFalse(backend("app/doudouv44x/bookcomment/commentlists?user_id=7&book_id=1001").contains(id));
        assertFalse(AppRunner.visibleTexts(details).contains("山水写得真好"));
    }

    @Test
    public void webSearchAddsTheOpenPageToTheShelf() throws Exception {
        String page = "https://m.example.com/book/1.html";
        Activity web = open("/book/web_search", "url", page);
        // The "+ 书架" label is found by exact text anywhere in the window, and tapping it opens a
        // dialog for the book's title.
        findText(web.getWindow().getDecorView(), "+ 书架").performClick();
        steps(20);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_book_title)).setText("网上的书");
        dialog.findViewById(R.id.sure).performClick();
        steps(20);
        // Calls the same join endpoint for the same link and expects its reply to carry the title
        // typed in the dialog; the reply text is the failure message.
        String join = backend("app/doudouv4/linkcollect/join?user_id=7&link=" + java.net.URLEncoder.encode(page, "UTF-8"));
        assertTrue(join, join.contains("\"collect_title\":\"网上的书\""));
    }

    @Test
    public void anImportedBookIsRenamedInTheShelfsImports() throws Exception {
        backend("app/doudouv44x/netbook/add?user_id=7&file_type=txt&address=" + java.net.URLEncoder.encode("/sdcard/Books/old.txt", "UTF-8")
                + "&net_name=" + java.net.URLEncoder.encode("旧书", "UTF-8"));
        // Routes to recent reading with TAB set to SHELF_IMPORT, so the screen opens on the import
        // list holding the seeded book.
        ARouterUtils.toActivity("/book/recent_read", "TAB", "SHELF_IMPORT");
        Activity imports = next();
        ImportBookFragment page = find(((FragmentActivity) imports).getSupportFragmentManager(), ImportBookFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.recyler_view);
        // Edit mode is entered first, so the tap on the row selects the book for renaming.
        findText(imports.getWindow().getDecorView(), "编辑").performClick();
        steps(5);
        View row = findText(list, "旧书");
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        steps(5);
        imports.findViewById(R.id.edit_book_title).performClick();
        steps(5);
        // The dialog has its own edit_book_title view, found through the dialog rather than the
        // activity whose button of the same id opened it.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_book_title)).setText("新书名");
        dialog.findViewById(R.id.sure).performClick();
        steps(20);
        String books = backend("app/doudouv44x/netbook/lists?user_id=7");
        assertTrue(books, books.contains("新书名"));
    }

    @Test
    public void theShelfsImportRowShowsTwoBooksAndThePlusTileAtOnce() throws Exception {
        for (String name : new String[] {"甲书", "乙书"}) {
            backend("app/doudouv44x/netbook/add?user_id=7&file_type=txt&address=" + java.net.URLEncoder.encode("/sdcard/Books/" + name + ".txt", "UTF-8")
                    + "&net_name=" + java.net.URLEncoder.encode(name, "UTF-8"));
        }
        Activity home = open("/home/page", "tab_index", "0");
        RecyclerView imports = shelf(home).getView().findViewById(R.id.import_recyler_view);
        // Three items are two seeded imports plus the tile shown with them.
        DScreens.waitFor(() -> imports.getAdapter().getItemCount() == 3);
        DScreens.texts(home);
        int width = home.getWindow().getDecorView().getWidth();
        for (int i = 0; i < 3; i++) {
            // A position that is not laid out yields a null tile and a null bounds, which fails
            // the assertion below with the message.
            View tile = imports.findViewHolderForAdapterPosition(i) == null ? null : imports.findViewHolderForAdapterPosition(i).itemView;
            Rect at = tile == null ? null : DScreens.bounds(tile);
            // Each tile must have a positive width and lie within the window's width; the message
            // prints the tile's bounds and the window width.
            assertTrue("tile " + i + " at " + at + " in a window " + width + " wide", at != null && at.width() > 0 && at.left >= 0 && at.right <= width);
        }
        DScreens.tap(imports.findViewHolderForAdapterPosition(1).itemView);
        // The screen opened from tile 1 must list both seeded books.
        DScreens.assertShows(next(), "甲书", "乙书"); // the import screen's own list
    }

    @Test
    public void anImportedBookOpensInTheLocalBookReader() throws Exception {
        backend("app/doudouv44x/netbook/add?user_id=7&file_type=txt&address=" + java.net.URLEncoder.encode("/sdcard/Books/old.txt", "UTF-8")
                + "&net_name=" + java.net.URLEncoder.encode("旧书", "UTF-8"));
        ARouterUtils.toActivity("/book/recent_read", "TAB", "SHELF_IMPORT");
        Activity imports = next();
        RecyclerView list = find(((FragmentActivity) imports).getSupportFragmentManager(), ImportBookFragment.class).getView().findViewById(R.id.recyler_view);
        View row = findText(list, "旧书");
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick(); // "/book/reader_new", B's local-book reader
        DScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renmelio.ksgb.fastread.doudou.ui.readercore.NewAdBookReaderActivity", reader.getComponent().getClassName());
        // The reader receives the seeded file address as the "book_path" extra, unchanged.
        assertEquals("/sdcard/Books/old.txt", reader.getStringExtra("book_path"));
    }

    @Test
    public void privateRecommendationAfterABookOffersOthers() throws Exception {
        Activity after = open("/book/private_recommendation", "book_id", "1001");
        // The recommendations opened after book 1001 must offer 星海远航.
        DScreens.assertShows(after, "星海远航");
    }

    /**
     * Depth first: a fragment is tested before its children, an earlier fragment's subtree before
     * later siblings, and only added fragments are descended into; it returns the first match or
     * null.
     */
    private static <T extends Fragment> T find(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static View findText(View root, String text) {
        View found = findTextOrNull(root, text);
        // Unlike findTextOrNull, a missing text fails the test with a message naming the text.
        if (found == null) throw new AssertionError("no view shows " + text);
        return found;
    }

    /**
     * Breadth first, so the match nearest the root wins, and among views at one depth the earlier
     * child wins.
     */
    private static View findTextOrNull(View root, String text) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.poll();
            // contentEquals demands the whole text: 星海 does not match a view showing 星海远航.
            // Visibility is not checked, so a hidden view with the text also matches.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }
}
