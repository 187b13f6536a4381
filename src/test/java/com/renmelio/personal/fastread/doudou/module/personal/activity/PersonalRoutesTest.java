package com.renmelio.personal.fastread.doudou.module.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean;
import com.renmelio.common.fastread.doudou.common.business.person.AccountInfo;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.MakeMoneyService;
import com.renmelio.earn.fastread.doudou.module.makemoney.task.TaskCenter;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyH5Activity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserExclusiveServiceActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserLoginOutActivity;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.BonusPool;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The routes that the personal centre's and make money's jobs name, each opened the way its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRoutesTest extends DScreens.Base {

    /** Account management's phone entry changes the bound phone with the new number's text code. */
    @Test
    public void changingTheBoundPhoneTakesTheNewNumbersCode() throws Exception {
        DScreens.logIn("13800000002");
        Activity account = DScreens.open("/personal/account_manage");
        account.findViewById(R.id.update_phone).performClick();
        // The new number goes in on the screen that the phone entry started. The bound phone row
        // then shows it masked, keeping the first three and last four digits: 13900002222 becomes
        // 139****2222.
        DScreens.bindPhone(DScreens.next(account), "13900002222");
        assertEquals("139****2222", ((TextView) account.findViewById(R.id.bind_phone)).getText().toString());
    }

    /**
     * Account cancellation (帐号注销) asks for confirmation in a dialog, then lands on
     * UserLoginOutActivity, whose page must show 身份验证.
     */
    @Test
    public void cancellingTheAccountAsksForIdentity() throws Exception {
        DScreens.logIn("13800000002");
        Activity account = DScreens.open("/personal/account_manage");
        // The cancellation entry is found by its label text, not by an id.
        DScreens.withText(account.getWindow().getDecorView(), "帐号注销").performClick();
        DScreens.latestDialog().findViewById(R.id.dialog_sure).performClick();
        Activity identity = DScreens.next(null);
        assertTrue(identity instanceof UserLoginOutActivity);
        DScreens.assertShows(identity, "身份验证");
    }

    /** An unlocked pool, as the profit page hands it over, exchanges the user's beans into cash. */
    @Test
    public void anOpenedBonusPoolExchangesBeans() throws Exception {
        DScreens.logIn("13800000002");
        // The pool is built by hand with only the fields the opening screen reads. unlock 1 marks
        // it as opened, and beans_balance is shown as typed, hence 我的金豆：30000 below.
        BonusPool pool = new BonusPool();
        pool.bonus_id = "1";
        pool.number_name = "第1期";
        pool.account_info = new AccountInfo();
        pool.account_info.unlock = 1;
        pool.account_info.beans_balance = "30000";
        // The pool is passed as the "data" extra.
        ARouterUtils.toActivity("/personal/bonus_open", "data", pool);
        Activity open = DScreens.next(null);
        DScreens.assertShows(open, "第1期", "我的金豆：30000");
        open.findViewById(R.id.result_button).performClick();
        // The screen closes itself after the exchange, so the toast is read only once the screen
        // is finishing.
        DScreens.waitFor(open::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    /** Beans bought cash; the success dialog's "我的零钱" lists the change, and a pull down lists a later one too. */
    @Test
    public void theCashRecordListsTheBeansTurnedIntoCash() throws Exception {
        DScreens.logIn("13800000002");
        DScreens.beansToCash();
        // The dialog can exist before its text is filled in, so the wait checks both that tvInfo
        // exists and that its text names 我的零钱.
        DScreens.waitFor(() -> DScreens.latestDialog().findViewById(R.id.tvInfo) != null
                && ((TextView) DScreens.latestDialog().findViewById(R.id.tvInfo)).getText().toString().contains("我的零钱"));
        TextView info = DScreens.latestDialog().findViewById(R.id.tvInfo);
        ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class)[0].onClick(info);
        Activity record = DScreens.next(null);
        DScreens.assertShows(record, "+ 1.00");
        // beans turned into cash again meanwhile: a pull down on the list shows that change too, and the spinner stops
        RetrofitHelper.getInstance().createService(MakeMoneyService.class).changeBeansToCash("1").blockingFirst();
        // The drag down the list stands for the user's pull down that refreshes it.
        DScreens.drag(record.findViewById(R.id.recyler_view), 600);
        // The list must show exactly two "+ 1.00" rows, the first exchange's and this one's, and
        // the refresh spinner must have stopped.
        DScreens.waitFor(() -> Collections.frequency(DScreens.texts(record), "+ 1.00") == 2
                && !((TwinklingRefreshLayout) record.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    /** The new user's red packet task opens the gift, which is received once. */
    @Test
    public void aNewUsersGiftIsReceivedOnce() throws Exception {
        DScreens.logIn("13800000002");
        TaskBean task = new TaskBean();
        // The task is given only its task_sign, and new_user_red_package is the sign that leads
        // doTask to the gift screen.
        task.task_sign = "new_user_red_package";
        BaseActivity from = DScreens.open("/personal/profit");
        TaskCenter.Companion.doTask(task, from);
        Activity gift = DScreens.next(from);
        gift.findViewById(R.id.result_button).performClick();
        DScreens.waitFor(gift::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // This runs the same task again. The backend set the user's rookie flag on the first
        // claim, so this time it refuses with 新手礼包已领取, and that reason shows as a toast.
        TaskCenter.Companion.doTask(task, from);
        Activity again = DScreens.next(from);
        again.findViewById(R.id.result_button).performClick();
        DScreens.waitFor(() -> "新手礼包已领取".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tapped privilege (1-based among all) opens on its details. */
    @Test
    public void aTappedPrivilegeOpensOnItsDetails() throws Exception {
        // The position goes in as a string extra. "2" is the second privilege counting from 1,
        // whose details show 免费听书.
        ARouterUtils.toActivity("/personal/privilege_details", Collections.singletonMap("position", "2"));
        Activity details = DScreens.next(null);
        DScreens.assertShows(details, "免费听书");
    }

    /**
     * The VIP service route is answered by UserExclusiveServiceActivity from another module, and
     * that screen must show 专属客服.
     */
    @Test
    public void aVipsServiceIsBsExclusiveService() throws Exception {
        Activity service = DScreens.open("/personal/personal_vip_service");
        assertTrue(service instanceof UserExclusiveServiceActivity);
        DScreens.assertShows(service, "专属客服");
    }

    /** A game of the personal centre opens its page in make money's web screen. */
    @Test
    public void aGameOpensInMakeMoneysWebScreen() throws Exception {
        // The page address is built on the configured MAIN_HOST, so the address the web screen
        // loads can be compared exactly.
        String url = com.renmelio.common.fastread.doudou.app.Xutils.getServerConfig("MAIN_HOST") + "game.html";
        Activity game = DScreens.open("/make_money/wowan_detail", "url", url);
        assertTrue(game instanceof MakeMoneyH5Activity);
        // The WebView shadow records the last URL loaded, so the screen must load the url extra
        // unchanged.
        assertEquals(url, shadowOfWebView(game).getLastLoadedUrl());
    }

    /**
     * The web view id is taken from the ksgb module's R class, the package MakeMoneyH5Activity
     * comes from, not from this module's R.
     */
    private static org.robolectric.shadows.ShadowWebView shadowOfWebView(Activity game) {
        return org.robolectric.Shadows.shadowOf((android.webkit.WebView) game.findViewById(com.renmelio.ksgb.fastread.doudou.R.id.webview));
    }
}
