// Stand-in for ShareSDK (cn.sharesdk, com.mob), which no registry serves. No share client is
// installed on this machine: a share fails at once through the platform's listener.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
