// Stand-in for the LuoMi (hz.yl) ad SDK (not available here): puts a placeholder splash into the
// container and reports it presented, on the main looper.
package com.hz.yl.b.mian;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class HaSplash {
    public HaSplash(Activity activity, ViewGroup container, View skipView, SplashListener listener, boolean autoShow) {
        StandIn.MAIN.post(() -> {
            View ad = StandIn.placeholder(activity);
            ad.setOnClickListener(v -> listener.OnClicked());
            container.removeAllViews();
            container.addView(ad);
            listener.onPresent();
        });
    }
}
