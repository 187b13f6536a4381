/*
 * PrepareEnvironment only checks its arguments for null, and getInstance lazily makes one shared
 * engine.
 */
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

/** Stand-in for the speech engine's factory: one engine per process. */
public final class SpeechEngineGenerator {
    private static SpeechEngine sEngine;

    private SpeechEngineGenerator() {
    }

    public static boolean PrepareEnvironment(Context context, Application application) {
        return context != null && application != null;
    }

    public static synchronized SpeechEngine getInstance() {
        if (sEngine == null) sEngine = new SpeechEngine();
        return sEngine;
    }
}
