// Stand-in for the Pangle ad SDK (not available here): a template ad whose view is a placeholder
// with the template's close ("×"), which opens the dislike menu and reports the reason chosen;
// render() reports success on the main looper, and the show after it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context) {
        view = new FrameLayout(context);
        view.addView(StandIn.placeholder(context));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 0, 24, 0);
        // No dislike dialog appears: a tap reports the show and then reason 0 at once, and the
        // Activity passed with the callback is ignored.
        close.setOnClickListener(v -> {
            if (dislike == null) return;
            dislike.onShow();
            dislike.onSelected(0, "不感兴趣", false);
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public View getExpressAdView() { return view; }

    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE; }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        if (listener != null) view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void render() {
        StandIn.post(() -> {
            if (listener == null) return;
            // Reports a size of 0 by 0 rather than a measured one.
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
