/*
 * Loads four native libraries in a fixed order, both from its own static initializer and when the
 * wrapper calls it. It declares native engine-init and version queries; the private constructor
 * blocks instantiation.
 */
package com.jd.jdaisfrontend.ttsengine;

public final class TTSEngine {
    static boolean loadNativeLibraries() {
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("pcre");
            System.loadLibrary("world");
            System.loadLibrary("native_tts");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("TTSEngine: failed to load native library: " + e.getMessage());
            return false;
        }

        return true;
    }

    static {
        loadNativeLibraries();
    }

    static native void initTTSEngine();
    public static native String version();


    private TTSEngine() {}
}
