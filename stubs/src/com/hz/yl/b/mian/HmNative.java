// Stand-in for the LuoMi (hz.yl) ad SDK (not available here): answers on the main looper with the
// requested number of placeholder native ads.
package com.hz.yl.b.mian;

import android.content.Context;

import com.hz.yl.b.HhInfo;

import java.util.ArrayList;
import java.util.List;

public class HmNative {
    public HmNative(Context context, String slot, NativeListener listener, int count) {
        final List<HhInfo> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) ads.add(new HhInfo());
        StandIn.MAIN.post(() -> listener.LoadSuccess(ads));
    }
}
