/*
 * Each test opens an account screen through ATestBase.start and drives it with clicks or a
 * presenter call. It then polls with waitFor until the backend's answer shows up as visible text,
 * a toast or a shown dialog, and asserts on that. The toasts, the shown dialogs and the stored
 * user id are shared across the process. The comments test therefore restores the earlier user id
 * in a finally block.
 */
package com.renmelio.ksgb.fastread.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.MyAccountActivity5000001;
import com.renmelio.ksgb.fastread.module.pay.PayTypeSelectDialog;
import com.renmelio.ksgb.fastread.module.personal.activity.CommonProblemsActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.FeedbackActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.MyCommentActivity;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.signin.activity.SignInActivity;
import com.renmelio.ksgb.fastread.module.signin.presenter.SignInPresenter;
import com.renmelio.ksgb.fastread.module.signin.widget.SignInSuccessDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A's account screens: records, sign-in, feedback and FAQ, and paying. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ATestBase {

    @Test
    public void signInCoinsShowInTheChargeRecords() {
        // The sign-in is sent before the account screen opens, and settle lets it complete, so a
        // charge record exists when the records load.
        new SignInPresenter().signIn();
        settle();
        MyAccountActivity5000001 account = start(MyAccountActivity5000001.class, new Intent());
        // The records arrive asynchronously, so the test polls for any visible text that starts
        // with 充值 and ends with 金币.
        waitFor(() -> AppRunner.visibleTexts(account).stream().anyMatch(t -> t.startsWith("充值") && t.endsWith("金币")));
        com.renmelio.personal.fastread.doudou.DScreens.assertShows(account, "消费记录");
        assertTrue(AppRunner.visibleTexts(account).stream().anyMatch(t -> t.startsWith("充值") && t.endsWith("金币")));
    }

    @Test
    public void signInMarksTodayAndShowsTheRun() {
        // The backend is reset before the screen loads its state, so the button's first text does
        // not depend on an earlier test's sign-in.
        backend.Backend.reset();
        SignInActivity signIn = start(SignInActivity.class, new Intent());
        TextView button = signIn.findViewById(R.id.immediately_sign_in);
        waitFor(() -> "立即签到".contentEquals(button.getText()));
        button.performClick();
        // The dialog is picked by its type from every dialog shown in the test, and findFirst
        // takes the earliest SignInSuccessDialog.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignInSuccessDialog));
        TextView run = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SignInSuccessDialog)
                .findFirst().get().findViewById(R.id.tv_continue_day);
        assertEquals("你已连续签到+1天", run.getText().toString());
        assertTrue(((TextView) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SignInSuccessDialog)
                .findFirst().get().findViewById(R.id.tv_coin)).getText().toString().matches("[1-9]\\d*金币"));
        // The button text changes only after the dialog appears, so the test waits for it
        // separately.
        waitFor(() -> "今日已签到".contentEquals(button.getText()));
        assertEquals("今日已签到", button.getText().toString());
    }

    @Test
    public void feedbackIsSentAndFaqAnswers() {
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.edit_info)).setText("翻页太慢");
        feedback.findViewById(R.id.submit).performClick();
        // The activity finishing marks the submission as accepted. Only after that is the latest
        // toast read.
        waitFor(feedback::isFinishing);
        assertEquals("反馈提交成功!", ShadowToast.getTextOfLatestToast());

        CommonProblemsActivity faq = start(CommonProblemsActivity.class, new Intent());
        ExpandableListView list = faq.findViewById(R.id.elv_common_problems);
        // The group is expanded directly rather than by a tap. getChild(0, 0) then requires group
        // 0 to have at least one child.
        list.expandGroup(0);
        assertTrue(list.isGroupExpanded(0));
        assertTrue(list.getExpandableListAdapter().getChild(0, 0).toString().length() > 0);
    }

    @Test
    public void myCommentsShowEachBookAndComment() {
        String before = UserUtils.getUserId();
        // User id "2" chooses whose comments the backend returns. The earlier id comes back in the
        // finally block even if an assertion fails.
        UserUtils.saveUserId("2");
        try {
            MyCommentActivity comments = start(MyCommentActivity.class, new Intent());
            waitFor(() -> AppRunner.visibleTexts(comments).contains("评论:林溪加油！"));
            // The first argument is the failure message, so a failing run lists every text that
            // was visible.
            assertTrue(AppRunner.visibleTexts(comments).toString(), AppRunner.visibleTexts(comments).containsAll(java.util.Arrays.asList("书名:《仙途问道》", "评论:林溪加油！",
                    "书名:《星海远航》", "评论:开头就很抓人，期待后续！")));
        } finally {
            UserUtils.saveUserId(before);
        }
    }

    @Test
    public void payingByWeChatWithoutTheAppStaysUnpaid() {
        // FeedbackActivity serves only as a host window for the payment dialog.
        FeedbackActivity host = start(FeedbackActivity.class, new Intent());
        PayTypeSelectDialog dialog = PayTypeSelectDialog.show(host, 600, 600);
        dialog.findViewById(R.id.wx_container).performClick();
        dialog.findViewById(R.id.pay).performClick();
        // Robolectric's package manager lists no installed apps unless a test adds them, so
        // choosing wx and paying ends at this toast.
        waitFor(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    /** The person tab shows its page above A's own tab bar, and no other tab bar. */
    @Test
    public void personTabShowsItsPageAboveItsTabBar() {
        AppMainActivity home = start(AppMainActivity.class, new Intent());
        // Index 4 is the person tab, as the tab order in SplashToMainTest shows.
        home.switchTab(4);
        waitFor(() -> AppRunner.visibleTexts(home).contains("我的账户"));
        android.graphics.Rect page = new android.graphics.Rect();
        android.graphics.Rect bar = new android.graphics.Rect();
        // getGlobalVisibleRect returns false for a view that is not visible. Because of the
        // short-circuit, bar is filled only if the page is visible.
        assertTrue(home.findViewById(R.id.main_fragment).getGlobalVisibleRect(page) && home.findViewById(R.id.bottom_bar).getGlobalVisibleRect(bar));
        // Touching edges pass: a page bottom of 1700 over a bar top of 1700 means they do not
        // overlap.
        assertTrue(page + " over " + bar, page.bottom <= bar.top);
        List<String> texts = AppRunner.visibleTexts(home);
        // Every tab label must be visible, and 发现 must be absent, which shows that no other tab
        // bar is on screen.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("我的账户", "书架", "精选", "段子", "消息", "我的")) && !texts.contains("发现"));
    }

    @Test
    public void manualVersionCheckAnswersOnTheMainThread() {
        AppMainActivity home = start(AppMainActivity.class, new Intent());
        home.switchTab(4);
        // settle lets the tab's view get built, so findViewById can reach the version control.
        settle();
        home.findViewById(R.id.version_update_control).performClick();
        // The toast is read only after looper steps, so the answer has to be posted to the main
        // thread to show up here.
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
