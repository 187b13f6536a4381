// Stand-in for the BXM (dhcw) ad SDK (not available here): one self-drawn ad; registering its views
// reports the show on the main looper, a tap on one of them a click.
package com.dhcw.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BDAdvanceNativeRenderItem extends BDAdvanceBaseAppNative {
    public String getTitle() { return "AD"; }
    public String getDescription() { return "Placeholder ad"; }
    public String getIconUrl() { return ""; }
    public String getImageUrl() { return ""; }

    public void registerViewForInteraction(ViewGroup group, List<View> clickViews, final BDAdvanceNativeRenderListener.AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(view -> {
                listener.onAdClicked(view);
                listener.onClick(2, "");
            });
        }
        new Handler(Looper.getMainLooper()).post(listener::onAdShow);
    }
}
