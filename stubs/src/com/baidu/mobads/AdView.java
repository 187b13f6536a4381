// Stand-in for the Baidu ad SDK (not available here): a banner view; setting a listener shows a
// placeholder and reports ready and shown on the main looper.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends FrameLayout {
    public AdView(Context context, String adPlaceId) {
        super(context);
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x33, 0x33, 0x99));
        addView(view);
    }

    public void setListener(final AdViewListener listener) {
        setOnClickListener(v -> listener.onAdClick(new JSONObject()));
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
