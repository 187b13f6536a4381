// Stand-in for the BXM (dhcw) ad SDK (not available here): SDK start-up, user binding and its
// permission request, accepted; nothing is sent or asked.
package com.dhcw.sdk.manager;

import android.content.Context;

public class BDManager {
    private static final BDManager INSTANCE = new BDManager();

    public static BDManager getStance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    public void bindUserData(Context context, String appId, String userId) {
    }

    public void requestPermission(Context context) {
    }
}
