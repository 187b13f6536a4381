package com.renmelio.personal.fastread.doudou.module.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean;
import com.renmelio.common.fastread.doudou.common.business.person.AccountInfo;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.BeansToCashActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.task.TaskCenter;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyH5Activity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserExclusiveServiceActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserLoginOutActivity;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.BonusPool;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The routes that the personal centre's and make money's jobs name, each opened the way its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRoutesTest {

    private Activity last;

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Before
    public void routes() throws Exception {
        backend.Backend.reset();
        DScreens.routeFromThisTestsApplication();
    }

    @After
    public void close() {
        if (last != null) {
            last.finish();
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Account management's phone entry changes the bound phone with the new number's text code. */
    @Test
    public void changingTheBoundPhoneTakesTheNewNumbersCode() throws Exception {
        DScreens.logIn("13800000002");
        Activity account = last = DScreens.open("/personal/account_manage");
        account.findViewById(R.id.update_phone).performClick();
        UpdateBindPhoneActivity change = DScreens.next(account);
        String phone = "13900002222";
        ((EditText) change.findViewById(R.id.input_phone)).setText(phone);
        change.findViewById(R.id.send_checkcode).performClick();
        DScreens.solvePuzzle(change, phone);
        ((EditText) change.findViewById(R.id.invited_code)).setText(backend.Backend.smsCode(phone));
        change.findViewById(R.id.sure_update).performClick();
        DScreens.waitFor(change::isFinishing);
        assertEquals("139****2222", ((TextView) account.findViewById(R.id.bind_phone)).getText().toString());
    }

    @Test
    public void cancellingTheAccountAsksForIdentity() throws Exception {
        DScreens.logIn("13800000002");
        Activity account = last = DScreens.open("/personal/account_manage");
        withText(account.getWindow().getDecorView(), "帐号注销").performClick();
        DScreens.latestDialog().findViewById(R.id.dialog_sure).performClick();
        Activity identity = DScreens.next(null);
        assertTrue(identity instanceof UserLoginOutActivity);
        assertTrue(DScreens.texts(identity).contains("身份验证"));
        identity.finish();
    }

    /** A bound phone ends on its result; the one of the profit page's bonus pool. */
    @Test
    public void aBoundPhoneEndsOnItsResult() throws Exception {
        Activity profit = last = DScreens.open("/personal/profit");
        profit.findViewById(R.id.btn_open).performClick();
        DScreens.latestDialog().findViewById(R.id.dialog_sure).performClick();
        UpdateBindPhoneActivity bind = DScreens.next(null);
        String phone = "13900003333";
        ((EditText) bind.findViewById(R.id.input_phone)).setText(phone);
        bind.findViewById(R.id.send_checkcode).performClick();
        DScreens.solvePuzzle(bind, phone);
        ((EditText) bind.findViewById(R.id.invited_code)).setText(backend.Backend.smsCode(phone));
        bind.findViewById(R.id.sure_update).performClick();
        DScreens.waitFor(bind::isFinishing);
        Activity result = DScreens.next(null);
        assertTrue(DScreens.texts(result).contains("手机号139****3333绑定成功"));
        result.findViewById(R.id.result_button).performClick();
        assertTrue(result.isFinishing());
    }

    /** An unlocked pool, as the profit page hands it over, exchanges the user's beans into cash. */
    @Test
    public void anOpenedBonusPoolExchangesBeans() throws Exception {
        DScreens.logIn("13800000002");
        BonusPool pool = new BonusPool();
        pool.bonus_id = "1";
        pool.number_name = "第1期";
        pool.account_info = new AccountInfo();
        pool.account_info.unlock = 1;
        pool.account_info.beans_balance = "30000";
        ARouterUtils.toActivity("/personal/bonus_open", "data", pool);
        Activity open = last = DScreens.next(null);
        assertTrue(DScreens.texts(open).containsAll(java.util.Arrays.asList("第1期", "我的金豆：30000")));
        open.findViewById(R.id.result_button).performClick();
        DScreens.waitFor(open::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    /** Beans bought cash; the success dialog's "我的零钱" lists the change. */
    @Test
    public void theCashRecordListsTheBeansTurnedIntoCash() throws Exception {
        DScreens.logIn("13800000002");
        Activity cash = last = DScreens.start(new Intent(RuntimeEnvironment.getApplication(), BeansToCashActivity.class));
        ((RecyclerView) cash.findViewById(R.id.recyler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stvDo).performClick();
        DScreens.latestDialog().findViewById(R.id.vYes).performClick();
        DScreens.waitFor(() -> DScreens.latestDialog().findViewById(R.id.tvInfo) != null
                && ((TextView) DScreens.latestDialog().findViewById(R.id.tvInfo)).getText().toString().contains("我的零钱"));
        TextView info = DScreens.latestDialog().findViewById(R.id.tvInfo);
        ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class)[0].onClick(info);
        Activity record = DScreens.next(null);
        List<String> texts = DScreens.texts(record);
        assertTrue(texts.toString(), texts.contains("+ 1.00"));
        record.finish();
    }

    /** The new user's red packet task opens the gift, which is received once. */
    @Test
    public void aNewUsersGiftIsReceivedOnce() throws Exception {
        DScreens.logIn("13800000002");
        TaskBean task = new TaskBean();
        task.task_sign = "new_user_red_package";
        BaseActivity from = DScreens.open("/personal/profit");
        last = from;
        TaskCenter.Companion.doTask(task, from);
        Activity gift = DScreens.next(from);
        gift.findViewById(R.id.result_button).performClick();
        DScreens.waitFor(gift::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        TaskCenter.Companion.doTask(task, from);
        Activity again = DScreens.next(from);
        again.findViewById(R.id.result_button).performClick();
        DScreens.waitFor(() -> "新手礼包已领取".equals(ShadowToast.getTextOfLatestToast()));
        again.finish();
    }

    /** A tapped privilege (1-based among all) opens on its details. */
    @Test
    public void aTappedPrivilegeOpensOnItsDetails() throws Exception {
        ARouterUtils.toActivity("/personal/privilege_details", Collections.singletonMap("position", "2"));
        Activity details = last = DScreens.next(null);
        assertTrue(DScreens.texts(details).contains("免费听书"));
    }

    @Test
    public void aVipsServiceIsBsExclusiveService() throws Exception {
        Activity service = last = DScreens.open("/personal/personal_vip_service");
        assertTrue(service instanceof UserExclusiveServiceActivity);
        assertTrue(DScreens.texts(service).contains("专属客服"));
    }

    /** A game of the personal centre opens its page in make money's web screen. */
    @Test
    public void aGameOpensInMakeMoneysWebScreen() throws Exception {
        String url = com.renmelio.common.fastread.doudou.app.Xutils.getServerConfig("MAIN_HOST") + "game.html";
        Activity game = last = DScreens.open("/make_money/wowan_detail", "url", url);
        assertTrue(game instanceof MakeMoneyH5Activity);
        assertEquals(url, shadowOfWebView(game).getLastLoadedUrl());
    }

    private static org.robolectric.shadows.ShadowWebView shadowOfWebView(Activity game) {
        return org.robolectric.Shadows.shadowOf((android.webkit.WebView) game.findViewById(com.renmelio.ksgb.fastread.doudou.R.id.webview));
    }
}
