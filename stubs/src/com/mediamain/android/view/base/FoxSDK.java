// Stand-in for the Tuia (Fox) ad SDK (not available here): start-up accepted, nothing sent.
package com.mediamain.android.view.base;

import android.app.Application;

public class FoxSDK {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getContext() {
        return application;
    }
}
