package com.renmelio.personal.fastread.doudou.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone and code log-in, opened by its route: the code the backend sends logs the phone's user in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void phoneAndCodeFromTheBackendLogIn() throws Exception {
        DScreens.routeFromThisTestsApplication();
        LoginActivity login = DScreens.open("/personal/login_in");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);

        login.findViewById(R.id.send_validation_code).performClick();
        assertEquals("输入的手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        DScreens.logIn("13800001234");
        assertTrue(UserUtils.isLogin());
        assertNotNull(UserUtils.getUserId());
    }

    @After
    public void closeScreens() throws Exception {
        DScreens.closeScreens();
    }
}
