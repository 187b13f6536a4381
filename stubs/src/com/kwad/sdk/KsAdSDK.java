// Stand-in for the Kuaishou ad SDK (not available here): SDK start-up and its request manager.
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;

public class KsAdSDK {
    private static Context context;

    public static void init(Context appContext, SdkConfig config) {
        context = appContext.getApplicationContext();
    }

    /** Null until init ran, as the callers' safe calls expect. */
    public static IAdRequestManager getAdManager() {
        return context == null ? null : new IAdRequestManager(context);
    }
}
