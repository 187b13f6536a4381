package com.renmelio.personal.fastread.doudou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.BeansToCashActivity;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.module.login.activity.LoginActivity;
import com.renmelio.personal.fastread.doudou.module.login.fragment.VerifyPuzzleDialogFragment;
import com.renmelio.personal.fastread.doudou.module.personal.activity.UpdateBindPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** What D's screen tests share: screens opened the way the app opens them, and the phone log-in. */
public final class DScreens {
    private DScreens() {
    }

    /**
     * The set-up of D's screen tests: the backend up before the Application starts, its data as
     * shipped for each test, routes from the test's Application, and the screens closed after.
     */
    public abstract static class Base {
        @BeforeClass
        public static void backendFirst() {
            backend.Backend.start();
        }

        @Before
        public void routes() throws Exception {
            backend.Backend.reset();
            routeFromThisTestsApplication();
        }

        @After
        public void closeOpenScreens() throws Exception {
            closeScreens();
        }
    }

    /** ARouter is set up once in the JVM; each test has its own Application to start screens from. */
    public static void routeFromThisTestsApplication() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** A test's start: routes from its Application, the backend's data as shipped, the manifest's permissions granted, the given user logged in. */
    public static void freshStart(String userId) throws Exception {
        routeFromThisTestsApplication();
        backend.Backend.reset();
        AppRunner.grantManifestPermissions();
        UserUtils.saveUserId(userId);
    }

    /** What the backend answers to a GET. */
    public static String backend(String pathAndQuery) throws Exception {
        String host = com.renmelio.common.fastread.doudou.app.Xutils.getServerConfig("MAIN_HOST");
        try (InputStream in = new URL(host + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Whether the backend's answer to this GET holds the text (false while it cannot be asked). */
    public static boolean says(String pathAndQuery, String text) {
        try {
            return backend(pathAndQuery).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Closes every screen that this test's app still holds open (D's ActivityMgr keeps each one the
     * app created), so that no window, with ImmersionBar's layout listener on it, outlives the test;
     * screens of earlier tests leave the stack too.
     */
    public static void closeScreens() throws Exception {
        java.lang.reflect.Field controller = ShadowActivity.class.getDeclaredField("controller");
        controller.setAccessible(true);
        Application app = RuntimeEnvironment.getApplication();
        List<ShadowApplication.Wrapper> registered = shadowOf(app).getRegisteredReceivers();
        ActivityMgr screens = ActivityMgr.getInstance();
        for (Activity open; (open = screens.currentActivity()) != null; ) {
            screens.removeActivity(open);
            if (open.getApplication() == app) {
                // The host takes a receiver that several screens registered from all of them at
                // once, where a phone takes the closing screen's only: the others' come back first.
                Set<BroadcastReceiver> still = new HashSet<>();
                shadowOf(app).getRegisteredReceivers().forEach(receiver -> still.add(receiver.broadcastReceiver));
                for (ShadowApplication.Wrapper receiver : registered) {
                    if (still.add(receiver.broadcastReceiver)) {
                        receiver.context.registerReceiver(receiver.broadcastReceiver, receiver.intentFilter, receiver.broadcastPermission, receiver.scheduler, receiver.flags);
                    }
                }
                ((ActivityController<?>) controller.get(shadowOf(open))).close();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppRunner.step();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Asserts that the screen shows these texts, letting its requests answer first and, as a user
     * does, swiping its lists up to see what lies below the window (at most 300 steps).
     */
    public static void assertShows(Activity screen, String... texts) {
        List<String> wanted = java.util.Arrays.asList(texts);
        Set<String> seen = new HashSet<>(texts(screen));
        for (int i = 0; i < 300 && !seen.containsAll(wanted); i++) {
            AppRunner.step();
            if (i % 10 == 9) swipeUp(screen.getWindow().getDecorView());
            seen.addAll(texts(screen));
        }
        assertTrue(wanted + " in " + seen, seen.containsAll(wanted));
    }

    /** Scrolls the outermost views that have more below by half their height, as a swipe does. */
    private static void swipeUp(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getHeight() > 0 && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) swipeUp(((ViewGroup) view).getChildAt(i));
        }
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

    /** The first text view under `view` that shows this text, or null. */
    public static View withText(View view, String text) {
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

    /** The list row (a child of a RecyclerView) that holds this view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** A finger taps the view's middle, through its window as a device delivers it: the touch reaches whichever view takes it there, and the click it posts runs. */
    public static void tap(View view) {
        View decor = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finger put on the view's middle drags it by dy px (negative: up) through its window, holds still, and lifts: a pull, not a fling. */
    public static void drag(View view, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        drag(view, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, dy);
    }

    /** The same drag from the point (x, y) of the view's window; dy 0 is a finger put down there and lifted. */
    public static void drag(View view, float x, float y, float dy) {
        View decor = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 12; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(i < 12 ? 30 : 300));
            decor.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x, y + dy * Math.min(i, 11) / 11, 0));
        }
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Where the view stands on the screen. */
    public static android.graphics.Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The logged-in user turns beans into 1 yuan of change (the first offer of the beans-to-cash screen). */
    public static Activity beansToCash() throws Exception {
        Activity cash = start(new Intent(RuntimeEnvironment.getApplication(), BeansToCashActivity.class));
        RecyclerView offers = cash.findViewById(R.id.recyler_view);
        waitFor(() -> offers.findViewHolderForAdapterPosition(0) != null && offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stvDo) != null);
        offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stvDo).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.vYes) != null); // not the loading dialog
        latestDialog().findViewById(R.id.vYes).performClick();
        steps(20);
        return cash;
    }

    /** Binds the phone in the bind-phone screen with the text code the backend sent it; the screen closes. */
    public static void bindPhone(UpdateBindPhoneActivity bind, String phone) {
        ((EditText) bind.findViewById(R.id.input_phone)).setText(phone);
        bind.findViewById(R.id.send_checkcode).performClick();
        solvePuzzle(bind, phone);
        ((EditText) bind.findViewById(R.id.invited_code)).setText(backend.Backend.smsCode(phone));
        bind.findViewById(R.id.sure_update).performClick();
        waitFor(bind::isFinishing);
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
        return logIn(open("/personal/login_in"), phone);
    }

    /** The same, on the phone log-in screen that another screen opened. */
    public static LoginActivity logIn(LoginActivity login, String phone) throws Exception {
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
