package com.renmelio.ksgb.fastread.a;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.renmelio.host.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

/** Generation A's tests: the backend stand-in is up; the Application (D's Xutils) has run A's start-up. */
public abstract class ATestBase {
    @Before
    public void startApp() throws ReflectiveOperationException {
        // Glide is a process-wide singleton: drop the one bound to an earlier test's Application,
        // and a half-done initialisation that an earlier test's background thread may have left.
        Glide.tearDown();
        Field initializing = Glide.class.getDeclaredField("isInitializing");
        initializing.setAccessible(true);
        initializing.setBoolean(null, false);
        backend.Backend.start();
    }

    /** Runs the main looper and lets requests answer until the condition holds (at most 30 s). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            AppRunner.step();
        }
    }

    /** Lets a second of posted work and requests run. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            AppRunner.step();
        }
    }

    /** The next screen the activity started, waiting for it. */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
        started.add(controller);
        return controller.setup().get();
    }

    /** Screens are closed after each test, so none stays subscribed to the shared EventBus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
    }
}
