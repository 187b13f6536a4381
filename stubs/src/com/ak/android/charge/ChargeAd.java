// Stand-in for the 360 charge-screen ad SDK (not available here): SDK start-up.
package com.ak.android.charge;

import android.content.Context;

public class ChargeAd {
    public static void initSdk(Context context, String accountId, String channel, boolean debug, boolean log) { }
}
