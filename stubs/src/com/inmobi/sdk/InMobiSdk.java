// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads): its served jar lacks the stack map
// frames that the JVM's verifier needs, so it cannot load on the host. Written from the app's callers.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

/** Accepts the account and the targeting the app sets; no ad is requested from it here. */
public final class InMobiSdk {
    public enum Gender {
        MALE, FEMALE
    }

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
    }

    public static void setGender(Gender gender) {
    }

    public static void setLocation(Location location) {
    }
}
