// Stand-in for the GDT (Tencent) ad SDK (not available here): one self-rendered ad with placeholder
// text; binding it to a container puts the placeholder there and reports the exposure on the main
// looper, and clicks on the given views as clicks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.StandIn;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {
    private NativeADEventListener listener;

    public String getTitle() { return "AD"; }
    public String getDesc() { return "Placeholder ad"; }
    public String getIconUrl() { return ""; }
    public String getImgUrl() { return ""; }
    public List<String> getImgList() { return Collections.emptyList(); }
    public int getAdPatternType() { return 1; }
    public int getPictureWidth() { return 690; }
    public int getPictureHeight() { return 388; }
    public boolean isAppAd() { return false; }
    public int getAppStatus() { return 0; }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * The container and logo params are ignored here, whereas GDT places its ad logo in the
     * container with them.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (listener != null) listener.onADClicked();
                });
            }
        }
        StandIn.post(() -> {
            if (listener != null) listener.onADExposed();
        });
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener mediaListener) {
        view.removeAllViews();
        view.addView(StandIn.placeholder(view.getContext()));
        // All video events, completion included, fire at once here rather than as GDT playback
        // proceeds.
        StandIn.post(() -> {
            if (mediaListener == null) return;
            mediaListener.onVideoInit();
            mediaListener.onVideoReady();
            mediaListener.onVideoStart();
            mediaListener.onVideoCompleted();
        });
    }

    public void resume() { }

    public void destroy() {
        listener = null;
    }
}
