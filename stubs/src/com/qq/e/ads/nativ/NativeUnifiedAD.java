// Stand-in for the GDT (Tencent) ad SDK (not available here): loads placeholder self-rendered ads,
// one per requested count, on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.StandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(int count) {
        final List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeUnifiedADData());
        StandIn.post(() -> listener.onADLoaded(ads));
    }
}
