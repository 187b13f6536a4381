package com.bytedance.speech.speechengine;

/** Stand-in for the resource manager's factory: one manager per process. */
public final class SpeechResourceManagerGenerator {
    private static SpeechResourceManager sManager;

    private SpeechResourceManagerGenerator() {
    }

    public static synchronized SpeechResourceManager getInstance() {
        if (sManager == null) sManager = new SpeechResourceManager();
        return sManager;
    }
}
