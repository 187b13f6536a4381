/*
 * Wraps a native text-to-speech engine behind a Java object. The constructor creates a native
 * error informer with a size of 512, creates an engine bound to it, and initializes that engine
 * with the speaking rate, f0 factor and sampling rate. The outcome is kept in a ready flag that
 * gates speak. Synthesis and stop calls pass both native handles, and close deletes them. Model
 * loading is static and separate from any instance.
 */
package com.jd.jdaisfrontend.ttsengine;

import android.content.res.AssetManager;

final class NativeTTSEngineWrapper implements AutoCloseable{

    static {
        // Loads the native libraries through TTSEngine before any native method here is used; the
        // boolean result is ignored.
        TTSEngine.loadNativeLibraries();
    }

    private native boolean initTTSEngine(long ttsEngineHandler, long errorInformerHandler);

    private native boolean initTTSEngine1(long ttsEngineHandler, long errorInformerHandler, float speakRate, float f0Factor, int audioSamplingRate);

    private static native boolean synthesize(long ttsEngineHandler, long errorInformerHandler, String text, boolean cutSentenceInEngine, String speakerId);

    private native boolean stopSynthesize(long ttsEngineHandler, long errorInformerHandler);

    private static native long createErrorInformer(int levelCount);

    private static native long createTTSEngine(long errorInformerHandler);

    private static native void delete(long errorInformerHandler, long ttsEngineHandler);

    private static native boolean setFEModel(AssetManager assetManager, String modelPath);

    private static native boolean setModel(AssetManager assetManager, String modelPath);

    public static boolean loadFrontEndModel(AssetManager assetManager, String modelPath) {
        return setFEModel(assetManager, modelPath);
    }

    public static boolean loadModel(AssetManager assetManager, String modelPath) {
        return setModel(assetManager, modelPath);
    }

    private long errorInformerHandle;

    private long engineHandle;

    private boolean ready;
    /**
     * Defaults to "0". speakWithVoice overwrites it, and the new id then applies to every later
     * speak call.
     */
    private String speakerId = "0";

    ErrorListener errorListener;

    NativeTTSEngineWrapper(ErrorListener el, float speakRate, float f0Factor, int audioSamplingRate ) {
        ready = true;
        this.errorListener = el;

        this.errorInformerHandle = createErrorInformer(512);
        this.engineHandle = createTTSEngine(this.errorInformerHandle);
        // A zero handle from either creation call marks the wrapper unusable, and native
        // initialization is then skipped.
        if (0L == this.errorInformerHandle || 0L == this.engineHandle) {
            ready = false;
        }

        if (ready) {
            // ready takes the native init result, so a failed init makes every speak call report
            // an error instead of synthesizing.
            ready = initTTSEngine1(this.engineHandle, this.errorInformerHandle, speakRate, f0Factor, audioSamplingRate);
        }
    }


    public boolean speak(String text) {
        // Null or empty text throws before the ready check, so this case never reaches the error
        // listener.
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException("Input error: text should not be null or empty.");
        }
        if (!ready) {
            if (errorListener != null) {
                // When not ready, the listener receives code -105 with the current speaker id, and
                // false is returned without calling native code.
                errorListener.onError(speakerId, -105);
            }
            return false;
        }
        // Passes true for cutSentenceInEngine, leaving sentence splitting to the native engine.
        return synthesize(engineHandle, errorInformerHandle, text, true, speakerId);
    }

    public boolean speakWithVoice(String text, String speakerId) {
        // The speaker id is stored before speak validates the text, so it stays changed even when
        // the text is rejected.
        this.speakerId = speakerId;
        return  speak(text);
    }

    public boolean stop() {
        return stopSynthesize(engineHandle, errorInformerHandle);
    }

    @Override
    public void close() {
        delete(errorInformerHandle, engineHandle);
        // Both handles are set to zero after the native delete so the fields no longer hold the
        // released values.
        errorInformerHandle = 0L;
        engineHandle = 0L;
    }
}
