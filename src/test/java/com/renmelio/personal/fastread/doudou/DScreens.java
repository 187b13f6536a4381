package com.renmelio.personal.fastread.doudou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.module.login.activity.LoginActivity;
import com.renmelio.personal.fastread.doudou.module.login.fragment.VerifyPuzzleDialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

/** What D's screen tests share: screens opened the way the app opens them, and the phone log-in. */
public final class DScreens {
    private DScreens() {
    }

    /** ARouter is set up once in the JVM; each test has its own Application to start screens from. */
    public static void routeFromThisTestsApplication() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppRunner.step();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void steps(int n) {
        for (int i = 0; i < n; i++) {
            AppRunner.step();
        }
    }

    /** Starts the screen of this intent and lets its requests answer. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent next) throws Exception {
        assertTrue("no screen was started", next != null);
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        steps(20);
        return (T) activity;
    }

    /** The screen that `from` (or, with null, the app) started last. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = from == null ? null : shadowOf(from).getNextStartedActivity();
        return start(next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The screen that a route opens, with string extras as key, value, ... */
    public static <T extends Activity> T open(String path, String... extras) throws Exception {
        com.alibaba.android.arouter.facade.Postcard card = ARouter.getInstance().build(path);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            card.withString(extras[i], extras[i + 1]);
        }
        card.navigation();
        return next(null);
    }

    /** The screen's visible texts, once laid out on a phone-sized window (lists bind their rows). */
    public static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return AppRunner.visibleTexts(activity);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static DialogFragment puzzle(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof VerifyPuzzleDialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** The slider puzzle that guards a text code: solved, and the backend has sent the phone its code. */
    public static void solvePuzzle(FragmentActivity screen, String phone) {
        waitFor(() -> puzzle(screen) != null);
        SeekBar control = puzzle(screen).requireView().findViewById(R.id.control);
        waitFor(control::isEnabled);
        shadowOf(control).getOnSeekBarChangeListener().onStopTrackingTouch(control);
        waitFor(() -> backend.Backend.smsCode(phone) != null);
    }

    /** Logs the phone's user in through the phone and code screen, as a user would. */
    public static LoginActivity logIn(String phone) throws Exception {
        LoginActivity login = open("/personal/login_in");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.input_phone)).setText(phone);
        login.findViewById(R.id.send_validation_code).performClick();
        solvePuzzle(login, phone);
        TextView send = login.findViewById(R.id.send_validation_code);
        waitFor(() -> send.getText().toString().matches("\\d+s"));
        ((EditText) login.findViewById(R.id.input_validation_code)).setText(backend.Backend.smsCode(phone));
        login.findViewById(R.id.user_login).performClick();
        waitFor(login::isFinishing);
        return login;
    }
}
