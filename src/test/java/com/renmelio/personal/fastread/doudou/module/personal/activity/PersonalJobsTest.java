/*
 * Drives the personal centre's screens under Robolectric. Each test opens a screen by its route or
 * by an explicit intent through the DScreens helpers, acts on its views, and checks texts, toasts,
 * stored flags or the activity it starts next. Four tests log in a phone user before anything
 * else. AlipayApp is bound through the shadow application's service lookup, so the request the
 * binding screen builds can be read back. preview assembles the route parameters for the image
 * preview screen.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.R;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal centre's own screens, by their routes: account, binding, log-out, pictures, games, feedback. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest extends DScreens.Base {

    @Test
    public void logOutFromAccountManagementGoesBackToTheDevicesUser() throws Exception {
        DScreens.logIn("13800000002");
        // The log-in is checked first, so the false below can only come from the log-out and not
        // from state left by an earlier test.
        assertTrue(UserUtils.isLogin());
        Activity account = DScreens.open("/personal/account_manage");
        account.findViewById(R.id.exit_login).performClick();
        // The log-out is confirmed through the dialog that the exit button shows, before the state
        // is checked.
        DScreens.latestDialog().findViewById(R.id.dialog_sure).performClick();
        assertFalse(UserUtils.isLogin());
        assertTrue(account.isFinishing());
    }

    /** The phone's Alipay app, as its SDK reaches it (the IAlixPay service): it keeps the request it is handed, and its user cancels. */
    static class AlipayApp extends IAlixPay.Stub {
        /**
         * Stays null until Pay runs; the binding test polls this field to learn that the screen's
         * request reached this service.
         */
        String request;

        /**
         * Records the order string it is passed and answers with a result in key={value} form,
         * with an empty memo and result.
         */
        @Override
        public String Pay(String authInfo) {
            request = authInfo;
            return "resultStatus={6001};memo={};result={}";
        }

        /**
         * Routes the second pay entry through Pay, so the request is recorded whichever of the two
         * is called; the map is not used.
         */
        @Override
        public String pay02(String authInfo, Map map) {
            return Pay(authInfo);
        }

        /**
         * The remaining service methods do nothing and return null, false or zero; the test relies
         * only on the pay calls.
         */
        @Override public String test() { return null; }
        @Override public void registerCallback(IRemoteServiceCallback callback) { }
        @Override public void unregisterCallback(IRemoteServiceCallback callback) { }
        @Override public String prePay(String info) { return null; }
        @Override public void deployFastConnect() { }
        @Override public boolean manager(String info) { return false; }
        @Override public int getVersion() { return 0; }
        @Override public void r03(String a, String b, Map map) { }
        @Override public void registerCallback03(IRemoteServiceCallback callback, String a, Map map) { }
    }

    @Test
    public void bindingAWithdrawAccountNeedsItsApp() throws Exception {
        DScreens.logIn("13800000002");
        Activity bind = DScreens.open("/personal/bind_account");
        DScreens.assertShows(bind, "未绑定支付宝", "未绑定微信");
        // No Alipay package is installed yet, so the tap ends at the install toast.
        bind.findViewById(R.id.btn_alipay).performClick();
        assertEquals("请安装支付宝", ShadowToast.getTextOfLatestToast());
        // Alipay installed, as on a user's phone: 支付宝 hands it the backend's signed request for this user
        PackageInfo app = new PackageInfo();
        // Both the launcher component and the service intent below are built from this package
        // name, so the three must agree.
        app.packageName = "com.eg.android.AlipayGphone";
        app.versionName = "10.5.0";
        app.versionCode = 500;
        app.signatures = new Signature[]{new Signature("0123456789abcdef")};
        ComponentName launcher = new ComponentName(app.packageName, app.packageName + ".AlipayLogin");
        // An activity that handles VIEW intents with the alipays scheme lets such an intent
        // resolve against this package manager.
        IntentFilter scheme = new IntentFilter(Intent.ACTION_VIEW);
        scheme.addCategory(Intent.CATEGORY_DEFAULT);
        scheme.addDataScheme("alipays");
        shadowOf(bind.getPackageManager()).installPackage(app);
        shadowOf(bind.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(bind.getPackageManager()).addIntentFilterForActivity(launcher, scheme);
        AlipayApp alipay = new AlipayApp();
        // Binding to the IAlixPay action in the Alipay package now connects to the AlipayApp
        // instance, so the screen's pay call lands in its Pay.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app.packageName + ".IAlixPay").setPackage(app.packageName), new ComponentName(app.packageName, app.packageName + ".AlixPayService"), alipay);
        DScreens.tap(bind.findViewById(R.id.btn_alipay));
        // The request reaches Pay after the tap rather than during it, so the test waits for the
        // field to be set instead of checking at once.
        DScreens.waitFor(() -> alipay.request != null);
        // The request must hold a target_id starting with the logged-in user's id, followed
        // directly by a non-empty sign field. With user id 2, "&target_id=2_x&sign=abc" matches,
        // but "&target_id=2&x=1&sign=abc" does not. The request itself serves as the failure
        // message.
        assertTrue(alipay.request, Pattern.compile("&target_id=" + UserUtils.getUserId() + "[^&]*&sign=[^&]+").matcher(alipay.request).find());
    }

    /** Beans bought a cash red packet: the wallet lists the change; a withdrawal asks for a bound account first and leads to binding one. */
    @Test
    public void walletListsTheChangeAndAWithdrawalNeedsABoundAccount() throws Exception {
        DScreens.logIn("13800000002");
        // Turns beans into cash first, which produces the 1.00 change the wallet is expected to
        // list.
        DScreens.beansToCash();
        Activity wallet = DScreens.open("/personal/wallet", "tab_index", "1");
        DScreens.assertShows(wallet, "1.0", "+ 1.00元", "金豆换现金");
        wallet.findViewById(R.id.wallet_encash).performClick();
        Activity encash = DScreens.next(wallet);
        DScreens.assertShows(encash, "提现", "余额不足");
        RecyclerView amounts = encash.findViewById(R.id.recycler_view);
        // Position 0 is the first amount in the list; its encashment button opens the confirm
        // dialog that is read below.
        amounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.encashment).performClick();
        // the confirm's texts read on their lines, and a finger on 立即提现's middle lands inside the dialog's window
        android.app.Dialog confirm = DScreens.latestDialog();
        // Steps run before measuring, because widths and locations read before the dialog has been
        // laid out would be zero.
        DScreens.steps(5);
        TextView title = confirm.findViewById(R.id.dialog_title), sure = confirm.findViewById(R.id.dialog_sure);
        assertEquals("提现1.0元", title.getText().toString());
        for (TextView text : new TextView[]{title, sure}) { // each on its line
            // A text fits on one line when its measured width is at most the view's width minus
            // left and right padding. For example, 180 px of text in a 200 px view with 8 px
            // padding on each side passes, since 180 <= 184.
            assertTrue(text.getText() + " in " + text.getWidth() + " px", text.getPaint().measureText(text.getText().toString()) <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
        }
        View window = confirm.getWindow().getDecorView();
        int[] at = new int[2];
        sure.getLocationInWindow(at);
        float x = at[0] + sure.getWidth() / 2f, y = at[1] + sure.getHeight() / 2f;
        // Only the upper bounds are checked: a centre point beyond the window's width or height
        // would miss the dialog under a real finger.
        assertTrue(x + "," + y + " in " + window.getWidth() + "x" + window.getHeight(), x < window.getWidth() && y < window.getHeight());
        DScreens.tap(sure);
        DScreens.waitFor(() -> "请先绑定提现账号".equals(ShadowToast.getTextOfLatestToast()));
        // the unbound answer leads to 绑定提现账号, whose buttons answer as far as the phone's apps let them
        Activity bind = DScreens.next(encash);
        DScreens.assertShows(bind, "绑定提现账号", "未绑定支付宝", "未绑定微信");
        // Neither app is installed here, so each button ends on its install toast; waitFor is used
        // because the toast appears after the tap.
        DScreens.tap(bind.findViewById(R.id.btn_wechat));
        DScreens.waitFor(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        DScreens.tap(bind.findViewById(R.id.btn_alipay));
        DScreens.waitFor(() -> "请安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The bonus pool asks for a bound phone first; one bound with a text code ends on its result,
     * and opening the pool then asks for the week's sign-ins.
     */
    @Test
    public void bonusPoolWantsABoundPhoneThenTheSignIns() throws Exception {
        // No log-in comes first; the sure button of the dialog that open shows leads to phone
        // binding.
        Activity profit = DScreens.open("/personal/profit");
        DScreens.assertShows(profit, "300.0", "万元");
        profit.findViewById(R.id.btn_open).performClick();
        DScreens.latestDialog().findViewById(R.id.dialog_sure).performClick();
        // The screen the dialog started is handed to bindPhone with the number, and the screen
        // after that is the result.
        DScreens.bindPhone(DScreens.next(null), "13900001111");
        Activity result = DScreens.next(null);
        // The result shows the bound number with its middle four digits masked: 13900001111 keeps
        // 139 and 1111.
        DScreens.assertShows(result, "手机号139****1111绑定成功");
        result.findViewById(R.id.result_button).performClick();
        assertTrue(result.isFinishing());
        // Now that a phone is bound, a second open no longer asks for one and stops on the sign-in
        // condition instead.
        profit.findViewById(R.id.btn_open).performClick();
        assertEquals("签到次数未满足条件", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the image preview by route, with tab_pos as the page to start on and urls as an
     * ArrayList copy of the given names, and returns the activity it started. Passing no urls
     * gives an empty list.
     */
    private static Activity preview(String tabPos, String... urls) throws Exception {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("tab_pos", tabPos);
        param.put("urls", new ArrayList<>(Arrays.asList(urls)));
        ARouterUtils.toActivity("/personal/image_preview", param);
        return DScreens.next(null);
    }

    @Test
    public void imagePreviewPagesThroughThePicturesFromTheTappedOne() throws Exception {
        // The pictures sit under cover/ on the server config's main host; three names make three
        // pages.
        String host = com.renmelio.common.fastread.doudou.app.Xutils.getServerConfig("MAIN_HOST") + "cover/";
        Activity preview = preview("1", host + "1001.png", host + "1002.png", host + "1003.png");
        // A tab_pos of 1 opens the second of the three pictures, since pages run from index 0 to
        // 2.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.pager)).getCurrentItem());
        PageIndicatorView dots = preview.findViewById(R.id.pageIndicatorView);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(3, dots.getCount());

        // With no urls, the screen finishes itself and shows a toast rather than an empty pager.
        Activity none = preview("0");
        assertTrue(none.isFinishing());
        assertEquals("no pictures~", ShadowToast.getTextOfLatestToast());
    }

    /** Nothing in the code opens this screen: started from the host. */
    @Test
    public void permissionAlertIsApprovedOnlyWithTheProtocolTicked() throws Exception {
        Activity alert = DScreens.start(new Intent(RuntimeEnvironment.getApplication(), PermissionAlertActivity.class));
        CheckBox box = alert.findViewById(R.id.checkbox);
        box.setChecked(true);
        // Ticking the box alone already stores the approval for home, before approve is pressed;
        // pressing approve records the click separately and closes the screen.
        assertTrue(MMKVDefaultManager.getInstance().isApprovalProtocol("home"));
        alert.findViewById(R.id.approve).performClick();
        assertTrue(alert.isFinishing());
        assertTrue(MMKVDefaultManager.getInstance().isApprovalProtocolClick("home"));

        Activity again = DScreens.start(new Intent(RuntimeEnvironment.getApplication(), PermissionAlertActivity.class));
        CheckBox unticked = again.findViewById(R.id.checkbox);
        // On a fresh screen, ticking and then unticking takes the stored approval back to false,
        // so the stored value follows the box's latest state.
        unticked.setChecked(true);
        unticked.setChecked(false);
        assertFalse(MMKVDefaultManager.getInstance().isApprovalProtocol("home"));
    }

    @Test
    public void gameCentreShowsTheGamesWithNoneRecentlyPlayed() throws Exception {
        Activity games = DScreens.open("/personal/game_center_activity");
        DScreens.assertShows(games, "豆豆小游戏");
        // GONE rather than INVISIBLE, so the empty recently-played heading also takes no space in
        // the layout.
        assertEquals(View.GONE, games.findViewById(R.id.recently_play_title).getVisibility());
    }

    /**
     * Feedback sent from the settings' feedback screen (the personal centre's settings entry) is
     * listed under "my feedback", D's feedback list.
     */
    @Test
    public void sentFeedbackIsListedInMyFeedback() throws Exception {
        DScreens.logIn("13800000002");
        Activity settings = DScreens.open("/personal/settings");
        settings.findViewById(R.id.feedback).performClick();
        Activity feedback = DScreens.next(settings);
        ((EditText) feedback.findViewById(R.id.edit_info)).setText("章节加载太慢");
        feedback.findViewById(R.id.submit).performClick();
        // The feedback screen finishes once the submit is done; waiting for that ensures the text
        // was sent before the list is searched for it.
        DScreens.waitFor(feedback::isFinishing);

        // Opening feedback again from the same settings screen gives a fresh feedback screen, and
        // its "my feedback" entry leads to the list.
        settings.findViewById(R.id.feedback).performClick();
        Activity again = DScreens.next(settings);
        DScreens.withText(again.getWindow().getDecorView(), "我的反馈").performClick();
        Activity mine = DScreens.next(again);
        DScreens.assertShows(mine, "章节加载太慢");
    }
}
