package com.renmelio.personal.fastread.doudou.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renmelio.personal.fastread.doudou.module.login.fragment.VerifyPuzzleDialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Phone and code log-in, opened by its route: the code the backend sends logs the phone's user in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppRunner.step();
        }
        assertTrue(done.getAsBoolean());
    }

    static DialogFragment puzzle(LoginActivity login) {
        for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof VerifyPuzzleDialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void phoneAndCodeFromTheBackendLogIn() {
        ARouter.getInstance().build("/personal/login_in").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = (LoginActivity) Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);

        login.findViewById(R.id.send_validation_code).performClick();
        assertEquals("输入的手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        String phone = "13800001234";
        ((EditText) login.findViewById(R.id.input_phone)).setText(phone);
        login.findViewById(R.id.send_validation_code).performClick();
        waitFor(() -> puzzle(login) != null);
        DialogFragment puzzle = puzzle(login);
        SeekBar control = puzzle.requireView().findViewById(R.id.control);
        waitFor(control::isEnabled);
        shadowOf(control).getOnSeekBarChangeListener().onStopTrackingTouch(control);
        waitFor(() -> backend.Backend.smsCode(phone) != null);
        TextView send = login.findViewById(R.id.send_validation_code);
        waitFor(() -> send.getText().toString().matches("\\d+s"));

        ((EditText) login.findViewById(R.id.input_validation_code)).setText(backend.Backend.smsCode(phone));
        login.findViewById(R.id.user_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(UserUtils.isLogin());
        assertNotNull(UserUtils.getUserId());
    }
}
