// Stand-in for the Huawei HMS ads SDK (not available here): SDK start-up, accepted.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context context) {
    }
}
