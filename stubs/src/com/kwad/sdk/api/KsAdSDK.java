// Stand-in for the Kuaishou ad SDK (not available here): init keeps the context; the load manager
// makes placeholder ads.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager loadManager;

    public static void init(Context context, SdkConfig config) {
        loadManager = new KsLoadManager(context.getApplicationContext());
    }

    /** Null before init, as the SDK answers. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
