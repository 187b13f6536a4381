package com.renmelio.ksgb.fastread.doudou.ui.booknest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.activity.BookNestEditActivity;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.activity.BookNestMyCommentsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment.BookNestDynamicFragment;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment.BookNestFragment;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadCommentOnTheDetails;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserSocialUpdatesActivity;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/** B's book nest: the hot page lists the readers' book comments from the backend, and its 'my dynamics' tab asks for a login; a hot comment's text opens its details at that comment and its book card the book; "my comments" lists one reader's, and a reply sent from there is counted on its row; a new post links a shelf book and is published; the 'my dynamics' tab opens, and its switch closes the reader's space; a user's dynamics page lists their comments, and the user deletes one of their own. */
@RunWith(RobolectricTestRunner.class)
public class BookNestFragmentTest extends ReaderTestBase {

    @Test
    public void hotPageListsTheCommentsAndMyDynamicsAskForALogin() {
        MMKVUserManager.getInstance().setLoginState(0); // logged out, whatever an earlier test left
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookNestFragment()).commitNow();
        waitFor(() -> host.findViewById(R.id.recyclerView_bookNest_hot) != null);
        RecyclerView hot = host.findViewById(R.id.recyclerView_bookNest_hot);
        waitFor(() -> hot.getAdapter() != null && !((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().isEmpty());
        assertTrue(!((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().isEmpty());
        // logged out, the 'my dynamics' tab leaves the pager on the hot page and opens the login screen
        ((View) DScreens.withText(host.findViewById(R.id.dynamicpagerIndicator), "我的动态").getParent()).performClick(); // the tab of its title
        assertEquals(0, ((ViewPager) host.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(FlashLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHotCommentsTextOpensItsDetailsAtItAndItsBookCardTheBook() throws Exception {
        DScreens.backend("comment/saveBookComment?user_id=3&book_id=1004&comment_type=2&content=later"); // a newer book comment on 林溪加油！'s book
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookNestFragment()).commitNow();
        waitFor(() -> host.findViewById(R.id.recyclerView_bookNest_hot) != null);
        RecyclerView hot = host.findViewById(R.id.recyclerView_bookNest_hot);
        // a finger on a comment's text opens its details, that comment at their top: a book comment, and a paragraph one
        for (String text : new String[] {"林溪加油！", "欢迎回家这句太好哭了。"}) {
            waitFor(() -> DScreens.withText(hot, text) != null);
            View row = hot.findContainingItemView(DScreens.withText(hot, text));
            BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) hot.getAdapter();
            BookNestDynamicListBean.RowsBean comment = (BookNestDynamicListBean.RowsBean) rows.getItem(hot.getChildAdapterPosition(row) - rows.getHeaderLayoutCount());
            DScreens.tap(row.findViewById(R.id.textView_content));
            Intent details = shadowOf(host).getNextStartedActivity();
            assertEquals(comment.getId(), details.getIntExtra("commentId", -1));
            ReadCommentOnTheDetails screen = DScreens.start(details);
            RecyclerView list = screen.findViewById(R.id.betterRecyclerView_fragmentList);
            waitFor(() -> list.getChildCount() > 0);
            assertEquals(text, ((TextView) list.getChildAt(0).findViewById(R.id.textView_content)).getText().toString());
        }
        // its book's card shows the book's title, and a finger on it opens the book
        View row = hot.findContainingItemView(DScreens.withText(hot, "林溪加油！"));
        View card = row.findViewById(R.id.cardView);
        assertEquals("仙途问道", ((TextView) card.findViewById(R.id.book_intro_tv)).getText().toString());
        DScreens.tap(card);
        Intent book = shadowOf(host).getNextStartedActivity();
        assertEquals(AdBookReaderActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1004", book.getStringExtra("book_id"));
    }

    @Test
    public void aFollowTappedLoggedOutGoesOnOnceThePhoneLogInEnds() throws Exception {
        MMKVUserManager.getInstance().setLoginState(0); // logged out, whatever an earlier test left
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookNestFragment()).commitNow();
        waitFor(() -> host.findViewById(R.id.recyclerView_bookNest_hot) != null);
        RecyclerView hot = host.findViewById(R.id.recyclerView_bookNest_hot);
        String comment = "欢迎回家这句太好哭了。"; // 夜读者's
        waitFor(() -> DScreens.withText(hot, comment) != null);
        // logged out, 关注 on 夜读者's comment opens the one-key log-in, which falls back to the phone log-in
        DScreens.tap(hot.findContainingItemView(DScreens.withText(hot, comment)).findViewById(R.id.button_add_follow));
        FlashLoginActivity flash = DScreens.start(shadowOf(host).getNextStartedActivity());
        try {
            BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) hot.getAdapter();
            Object shown = rows.getData().get(0);
            DScreens.logIn(DScreens.next(flash), "13800000002");
            // logged in, the follow goes on by itself (星际旅人 now follows 夜读者), and the log-in's own reload of the list comes in
            DScreens.waitFor(() -> DScreens.says("user/getFollowList?user_id=2", "夜读者") && rows.getData().get(0) != shown);
            // that reload may have been answered before the follow; pulled down, the list reads 已关注
            DScreens.drag(hot, hot.getHeight() / 2f);
            waitFor(() -> DScreens.withText(hot, comment) != null && DScreens.withText(hot.findContainingItemView(DScreens.withText(hot, comment)), "已关注") != null);
            assertEquals("已关注", ((TextView) hot.findContainingItemView(DScreens.withText(hot, comment)).findViewById(R.id.button_add_follow)).getText().toString());
        } finally {
            MMKVUserManager.getInstance().setLoginState(0);
        }
    }

    @Test
    public void theHotPagePulledUpLoadsItsNextPageAndEndsWithNoMore() throws Exception {
        for (int i = 0; i < 10; i++) DScreens.backend("comment/saveBookComment?user_id=3&book_id=1001&content=" + i); // 13 comments: two pages of 10
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookNestFragment()).commitNow();
        waitFor(() -> host.findViewById(R.id.recyclerView_bookNest_hot) != null);
        RecyclerView hot = host.findViewById(R.id.recyclerView_bookNest_hot);
        waitFor(() -> hot.getAdapter() != null && ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().size() == 10);
        // pulled up at its end, the list loads page 2, and then its footer says there is no more
        View page = (View) hot.getParent();
        String noMore = host.getString(R.string.srl_footer_nothing);
        for (int i = 0; i < 12 && DScreens.withText(page, noMore) == null; i++) {
            DScreens.drag(hot, -hot.getHeight() / 2f);
            DScreens.steps(10);
        }
        assertTrue(DScreens.withText(page, noMore) != null);
        assertEquals(13, ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().size());
    }

    @Test
    public void myDynamicsTabOpensAndClosesTheReadersSpaceAfterAsking() {
        MMKVUserManager.getInstance().setLoginState(1);
        try {
            AppCompatActivity host = start(AppCompatActivity.class, new Intent());
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookNestFragment()).commitNow();
            ImageView space = host.findViewById(R.id.imageView_stateSwitch);
            waitFor(space::isSelected); // the reader's space is open
            ((View) DScreens.withText(host.findViewById(R.id.dynamicpagerIndicator), "我的动态").getParent()).performClick(); // the tab of its title
            assertEquals(1, ((ViewPager) host.findViewById(R.id.viewPager)).getCurrentItem());
            assertEquals(View.VISIBLE, space.getVisibility());
            space.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
            waitFor(() -> !space.isSelected());
            assertFalse(space.isSelected());
        } finally {
            MMKVUserManager.getInstance().setLoginState(0);
        }
    }

    @Test
    public void myCommentsListsTheUsersComments() {
        BookNestMyCommentsActivity mine = start(BookNestMyCommentsActivity.class, new Intent().putExtra("userId", "2"));
        RecyclerView list = mine.findViewById(R.id.recyclerView_friends);
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // user 2 of the backend's data set wrote two comments
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void aReplyFromMyCommentsIsCountedOnItsRow() {
        UserUtils.saveUserId("1");
        MMKVUserManager.getInstance().setLoginState(1);
        try {
            BookNestMyCommentsActivity mine = start(BookNestMyCommentsActivity.class, new Intent().putExtra("userId", "2"));
            RecyclerView list = mine.findViewById(R.id.recyclerView_friends);
            waitFor(() -> list.getChildCount() > 0);
            TextView count = list.getChildAt(0).findViewById(R.id.comment_num_tv);
            int before = Integer.parseInt(count.getText().toString());
            count.performClick();
            ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_input)).setText("说得好");
            ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
            waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
            waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.comment_num_tv)).getText().toString().equals(String.valueOf(before + 1)));
            assertEquals(String.valueOf(before + 1), ((TextView) list.getChildAt(0).findViewById(R.id.comment_num_tv)).getText().toString());
        } finally {
            MMKVUserManager.getInstance().setLoginState(0);
        }
    }

    @Test
    public void aUsersDynamicsListTheirCommentsAndTheyDeleteOne() {
        String reader = UserUtils.getUserId();
        UserUtils.saveUserId("2"); // the user looks at their own space
        try {
            UserSocialUpdatesActivity space = start(UserSocialUpdatesActivity.class, new Intent().putExtra("userId", 2));
            waitFor(() -> space.findViewById(R.id.RecyclerView_MyCommentsList) != null);
            RecyclerView comments = space.findViewById(R.id.RecyclerView_MyCommentsList);
            waitFor(() -> comments.getAdapter() != null);
            // user 2 of the backend's data set wrote two comments; nobody answered them
            assertEquals(2, ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size());
            assertEquals(View.VISIBLE, space.findViewById(R.id.textView_leaveEmpty).getVisibility());

            // their own comment's delete, in its pop window and confirmed, takes it out of the backend's store and the list
            waitFor(() -> comments.getChildCount() == 2);
            comments.getChildAt(0).findViewById(R.id.imageView_delComment).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.imageView_delComment).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
            waitFor(() -> ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size() == 1);
            assertEquals(1, ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size());
        } finally {
            UserUtils.saveUserId(reader);
        }
    }

    @Test
    public void aPostLinkedToAShelfBookIsPublished() {
        UserUtils.saveUserId("1"); // the reader of the backend's data set (the user store outlives earlier tests)
        MMKVUserManager.getInstance().setLoginState(1);
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        BookNestFragment nest = new BookNestFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nest).commitNow();
        waitFor(() -> myDynamics(nest) != null && myDynamics(nest).getView().findViewById(R.id.textView_commentEmpty).getVisibility() == View.VISIBLE);
        int[] joined = {0};
        BookShelfHttpClient.getInstance().joinBookRack(RuntimeEnvironment.getApplication(), new CompositeDisposable(), new SubscriberListener() {
            @Override
            public void onSuccessful(Object result, int what, Map<Object, Object> extras) {
                joined[0]++;
            }

            @Override
            public void onFail(String message, int code, Map<Object, Object> extras) {
            }
        }, "1003", 0);
        waitFor(() -> joined[0] == 1);

        BookNestEditActivity edit = start(BookNestEditActivity.class, new Intent());
        TextView link = edit.findViewById(R.id.textView_linkBook);
        link.performClick();
        waitFor(() -> edit.findViewById(R.id.recyclerView_linkBooks) != null
                && ((RecyclerView) edit.findViewById(R.id.recyclerView_linkBooks)).getChildCount() > 0);
        ((RecyclerView) edit.findViewById(R.id.recyclerView_linkBooks)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("《锦绣良缘》", link.getText().toString());

        // published, the post is among the reader's own comments, with its book
        ((android.widget.EditText) edit.findViewById(R.id.editText_content)).setText("这本书的结局很好");
        edit.findViewById(R.id.textView_publish).performClick();
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        BookNestMyCommentsActivity mine = start(BookNestMyCommentsActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.recyclerView_friends);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("这本书的结局很好", ((TextView) list.getChildAt(0).findViewById(R.id.textView_comment_content)).getText().toString());
        assertEquals("锦绣良缘", ((TextView) list.getChildAt(0).findViewById(R.id.book_intro_tv)).getText().toString());
        // the 'my dynamics' tab, loaded before, lists it too
        View empty = myDynamics(nest).getView().findViewById(R.id.textView_commentEmpty);
        waitFor(() -> empty.getVisibility() == View.GONE);
        assertEquals(View.GONE, empty.getVisibility());
        MMKVUserManager.getInstance().setLoginState(0);
    }

    private static TextView firstLike(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.comment_like_tv) != null) return list.getChildAt(i).findViewById(R.id.comment_like_tv);
        return null;
    }

    private static BookNestDynamicFragment myDynamics(BookNestFragment nest) {
        for (Fragment page : nest.getChildFragmentManager().getFragments()) if (page instanceof BookNestDynamicFragment && page.getView() != null) return (BookNestDynamicFragment) page;
        return null;
    }

    @Test
    public void aLikeIsCountedOnItsRow() {
        UserUtils.saveUserId("1");
        MMKVUserManager.getInstance().setLoginState(1);
        try {
            AppCompatActivity host = start(AppCompatActivity.class, new Intent());
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookNestFragment()).commitNow();
            waitFor(() -> host.findViewById(R.id.recyclerView_bookNest_hot) != null);
            RecyclerView hot = host.findViewById(R.id.recyclerView_bookNest_hot);
            waitFor(() -> firstLike(hot) != null);
            int before = Integer.parseInt(firstLike(hot).getText().toString());
            firstLike(hot).performClick();
            waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
            waitFor(() -> firstLike(hot) != null && firstLike(hot).getText().toString().equals(String.valueOf(before + 1)));
            assertEquals(String.valueOf(before + 1), firstLike(hot).getText().toString());
        } finally {
            MMKVUserManager.getInstance().setLoginState(0);
        }
    }
}
