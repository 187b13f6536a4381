package com.renmelio.bookclub.fastread.doudou.module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.dialog.SpaceBookMenuDialog;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.alibaba.fastjson.JSON;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The book club's screens, by their routes, for user 2 of the backend's data set (a reader who
 * wrote one of the shipped comments, liked once).
 */
@RunWith(RobolectricTestRunner.class)
public class BookClubJobsTest extends DScreens.Base {

    @Before
    public void logInAReader() throws Exception {
        DScreens.logIn("13800000002");
    }

    private static void assertShows(Activity screen, String... texts) {
        DScreens.assertShows(screen, texts);
    }

    @Test
    public void matchingShowsOtherReaders() throws Exception {
        assertShows(DScreens.open("/book_club/matching"), "夜读者");
    }

    /** A reader followed from matching is among the follows of the friends page (/book_club/friends). */
    @Test
    public void aReaderFollowedFromMatchingIsAmongTheFollows() throws Exception {
        Activity matching = DScreens.open("/book_club/matching");
        RecyclerView list = matching.findViewById(R.id.matching_recyler_view);
        DScreens.texts(matching);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.nickname);
            if (name != null && "夜读者".equals(name.getText().toString())) {
                row.findViewById(R.id.user_focus).performClick();
            }
        }
        DScreens.steps(10);
        assertShows(DScreens.open("/book_club/friends", "tab_index", "1"), "夜读者", "已关注");
    }

    @Test
    public void aMessageLeftInAReadersSpaceIsOnItsBoard() throws Exception {
        Activity space = DScreens.open("/book_club/space", "leadUserId", "3");
        assertShows(space, "夜读者");
        ((EditText) space.findViewById(R.id.input)).setText("你的书评写得真好");
        space.findViewById(R.id.send).performClick();
        DScreens.steps(20);
        assertShows(space, "你的书评写得真好");
    }

    /** A message that the reader left in a space, deleted through its long-press menu, leaves the board. */
    @Test
    public void aMessageDeletedThroughItsMenuLeavesTheBoard() throws Exception {
        Activity space = DScreens.open("/book_club/space", "leadUserId", "3");
        assertShows(space, "夜读者");
        ((EditText) space.findViewById(R.id.input)).setText("这条留言发错了");
        space.findViewById(R.id.send).performClick();
        DScreens.waitFor(() -> onBoard(space, "这条留言发错了") != null);
        assertTrue(onBoard(space, "这条留言发错了").performLongClick());
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        DScreens.waitFor(() -> DScreens.withText(menu, "删除") != null);
        View item = DScreens.withText(menu, "删除");
        while (!(item.getParent() instanceof android.widget.ListView)) item = (View) item.getParent();
        android.widget.ListView items = (android.widget.ListView) item.getParent();
        items.performItemClick(item, items.getPositionForView(item), 0);
        DScreens.waitFor(() -> onBoard(space, "这条留言发错了") == null);
    }

    /** The row of the space's board that shows this message, once laid out, or null. */
    private static View onBoard(Activity space, String message) {
        DScreens.texts(space);
        RecyclerView board = space.findViewById(R.id.recycler_view);
        for (int i = 0; i < board.getChildCount(); i++) {
            TextView content = board.getChildAt(i).findViewById(R.id.content);
            if (content != null && content.isShown() && content.getText().toString().contains(message)) {
                return board.getChildAt(i);
            }
        }
        return null;
    }

    /** Fans and follows past the first page (20 rows) come in as the reader scrolls down each list. */
    @Test
    public void fansAndFollowsPastTheFirstPageShowOnScroll() throws Exception {
        for (int i = 100; i < 125; i++) {
            DScreens.backend("app/social/follow/add?user_id=" + i + "&follow_user_id=2");
            DScreens.backend("app/social/follow/add?user_id=2&follow_user_id=" + i);
        }
        assertShows(DScreens.open("/book_club/friends"), "书友124");
        assertShows(DScreens.open("/book_club/friends", "tab_index", "1"), "书友124");
    }

    @Test
    public void myCommentsListTheReadersBookComments() throws Exception {
        assertShows(DScreens.open("/book_club/mycomments"), "开头就很抓人，期待后续！", "星海远航", "电子书");
    }

    /** Comments past the first page (20 rows) come in as the reader scrolls down the list. */
    @Test
    public void myCommentsPastTheFirstPageShowOnScroll() throws Exception {
        for (int i = 1; i <= 20; i++) {
            DScreens.backend("app/doudouv41x/bookcomment/add?user_id=2&book_id=1001&content=" + java.net.URLEncoder.encode("第" + i + "条书评", "UTF-8"));
        }
        assertShows(DScreens.open("/book_club/mycomments"), "第20条书评");
    }

    @Test
    public void myMedalsShowTheLikesAndTheNextMedal() throws Exception {
        assertShows(DScreens.open("/book_club/mymedal"), "1/60", "距离下一个勋章：书虫");
    }

    /** A book list's menu shows its books' covers, the updated one marked 更新, and a tap on a book opens its page. */
    @Test
    public void aBookListsMenuShowsItsBooksAndATapOpensOne() throws Exception {
        SpaceBookMenuDialog menu = SpaceBookMenuDialog.create(DScreens.open("/book_club/matching"), "我的书单", JSON.parseArray(
                "[{book_id:'1001',book_title:'青山旧事',is_updated:true},{book_id:'1002',book_title:'星海远航'}]", BookInfo.MenuBookInfo.class));
        RecyclerView books = menu.findViewById(R.id.recyler_view);
        DScreens.waitFor(() -> books.getChildCount() >= 2 && books.getChildAt(1).getWidth() > 0);
        assertTrue(DScreens.withText(books.getChildAt(0), "更新").isShown());
        DScreens.tap(books.getChildAt(1).findViewById(R.id.cover));
        assertShows(DScreens.next(null), "星海远航");
    }
}
