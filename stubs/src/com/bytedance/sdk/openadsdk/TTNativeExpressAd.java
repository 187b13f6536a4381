// Stand-in for the Pangle ad SDK (not available here): a template ad whose view is a placeholder;
// render() reports success on the main looper, and the show after it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = StandIn.placeholder(context);
    }

    public View getExpressAdView() { return view; }

    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE; }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        if (listener != null) view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { }

    public void render() {
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(view, 0f, 0f);
            listener.onAdShow(view, getInteractionType());
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
