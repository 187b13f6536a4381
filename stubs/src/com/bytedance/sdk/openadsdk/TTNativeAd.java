// Stand-in for the Pangle ad SDK (not available here): a native ad with placeholder text and image;
// registering its views reports the show on the main looper and their clicks as clicks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    protected final Context context;
    private View adView;

    TTNativeAd(Context context) {
        this.context = context;
    }

    /**
     * Fixed placeholder text, unlike the real SDK, which returns the loaded ad's own material.
     */
    public String getTitle() { return "AD"; }
    public String getDescription() { return "Placeholder ad"; }
    public String getSource() { return "AD"; }
    public String getButtonText() { return "AD"; }
    public TTImage getIcon() { return new TTImage(0, 0, null); }
    /**
     * The one large image has an empty URL, so its isValid() is false, as it is for the 0x0 icon.
     */
    public List<TTImage> getImageList() { return Collections.singletonList(new TTImage(690, 388, "")); }
    public int getImageMode() { return TTAdConstant.IMAGE_MODE_LARGE_IMG; }
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE; }

    public View getAdView() {
        if (adView == null) adView = StandIn.placeholder(context);
        return adView;
    }

    public void setActivityForDownloadApp(android.app.Activity activity) { }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, listener);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final AdInteractionListener listener) {
        if (listener == null) return;
        if (clickViews != null) {
            for (View v : clickViews) v.setOnClickListener(view -> listener.onAdClicked(view, this));
        }
        if (creativeViews != null) {
            for (View v : creativeViews) v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
        }
        StandIn.post(() -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
