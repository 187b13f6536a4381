// Stand-in for the AdHub ad SDK start-up.
package com.hubcloud.adhubsdk;

import android.content.Context;

public class AdHub {
    public static void initialize(Context context, String appId) {
    }
}
