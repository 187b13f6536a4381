package com.getkeepsafe.relinker;

import android.content.Context;

/** Stand-in for ReLinker: loads a native library by name through the system loader. */
public final class ReLinker {
    private ReLinker() {
    }

    public static void loadLibrary(Context context, String library) {
        System.loadLibrary(library);
    }
}
