// Stand-in for the evrovan feed-ads SDK (not available here): SDK start-up and the request builder.
package com.evrovan.feedads.api;

import android.content.Context;
import android.view.MotionEvent;

import com.evrovan.feedads.api.opensdk.SGAdNative;

public class AdClient {
    private static Context appContext;
    private final Context context;

    private AdClient(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static AdClient newClient(Context context) {
        return new AdClient(context);
    }

    public static AdClient newClient() {
        return new AdClient(appContext);
    }

    public static void onTouch(MotionEvent event) { }

    public AdClient pid(String pid) { return this; }
    public AdClient mid(String mid) { return this; }
    public AdClient debug(boolean debug) { return this; }
    public AdClient addAdTemplate(int templateId) { return this; }

    public SGAdNative create() {
        return new SGAdNative(context);
    }
}
