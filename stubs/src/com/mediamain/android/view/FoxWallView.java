// Stand-in for the Tuia (Fox) ad SDK (not available here): an ad button that shows "AD" and reports
// it received and shown on the main looper; a tap reports a click.
package com.mediamain.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.mediamain.android.view.interfaces.FoxListener;

public class FoxWallView extends AppCompatTextView {
    private FoxListener listener;

    public FoxWallView(Context context) {
        this(context, null);
    }

    public FoxWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("AD");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0xcc, 0x66, 0x00));
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClick();
        });
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId, String userId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onReceiveAd();
            listener.onAdExposure();
        });
    }

    public void destroy() {
    }
}
