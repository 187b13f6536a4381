package com.renmelio.ksgb.fastread.doudou.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test set-up: the backend stand-in, and the start-ups that the one Application runs.
 */
public final class GenerationC {

    public static void start() {
        backend.Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        if (com.renmelio.ksgb.fastread.app.Xutils.getContext() == null) {
            com.renmelio.ksgb.fastread.app.Xutils.start(app);
        }
        if (Xutils.getContext() == null) {
            Xutils.init(app);
        }
    }

    /** Runs the main looper while background requests answer, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
