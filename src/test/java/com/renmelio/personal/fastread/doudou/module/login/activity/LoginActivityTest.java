package com.renmelio.personal.fastread.doudou.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.fragment.VerifyPuzzleDialogFragment;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Phone and code log-in, opened by its route: the code the backend sends logs the phone's user in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends DScreens.Base {

    @Test
    public void phoneAndCodeFromTheBackendLogIn() throws Exception {
        MMKVUserManager.getInstance().setLoginState(0); // nobody logged in (the user store outlives earlier tests)
        // WeChat's start ignores a tap within 500 ms of the real clock after the last one, which may be an earlier test's
        java.lang.reflect.Field lastTap = WxLogin.class.getDeclaredField("sClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        LoginActivity login = DScreens.open("/personal/login_in");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);

        login.findViewById(R.id.send_validation_code).performClick();
        assertEquals("输入的手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // WeChat log-in on a phone without WeChat asks for it
        login.findViewById(R.id.wechat_login).performClick();
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        DScreens.logIn("13800001234");
        assertTrue(UserUtils.isLogin());
        assertNotNull(UserUtils.getUserId());
    }

    /** The slide puzzle that a code request opens stays open, with no failure told, until it is slid. */
    @Test
    public void thePuzzleOpensWithoutAFailure() throws Exception {
        MMKVUserManager.getInstance().setLoginState(0);
        LoginActivity login = DScreens.open("/personal/login_in");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.input_phone)).setText("13800001234");
        login.findViewById(R.id.send_validation_code).performClick();
        DScreens.waitFor(() -> login.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof VerifyPuzzleDialogFragment && ((VerifyPuzzleDialogFragment) f).getDialog() != null && ((VerifyPuzzleDialogFragment) f).getDialog().isShowing()));
        DScreens.steps(10);
        assertFalse(ShadowToast.showedToast("获取验证码失败"));
    }

    /**
     * Single sign-on: once the account has logged in by phone on another device, the start's config
     * check (the ConfigService that home runs) says so on its page and logs this device out.
     */
    @Test
    public void aPhoneLogInOnAnotherDeviceLogsThisOneOut() throws Exception {
        DScreens.logIn("13800000002");
        DScreens.backend("app/phone/sendmsg/60?phone=13800000002");
        DScreens.backend("app/user/login_register?device_id=another&phone=13800000002&code=" + backend.Backend.smsCode("13800000002"));

        Activity account = DScreens.open("/personal/account_manage");
        ARouter.getInstance().navigation(ConfigService.class).initConfig(account);
        DScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity sso = DScreens.next(null);
        assertTrue(sso instanceof SSOLoginActivity);
        DScreens.assertShows(sso, "您的账户信息已被同步到别的设备上去啦，可使用该手机号重新登录哦~");
        // user 2 is gone: the device's user is back (whose own MMKV store, kept from an earlier test
        // in this JVM, may say logged in)
        assertNotEquals("2", UserUtils.getUserId());
    }
}
