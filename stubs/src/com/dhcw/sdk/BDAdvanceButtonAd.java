// Stand-in for the BXM (dhcw) ad SDK (not available here): a button ad that puts an "AD" button in
// the group and reports it shown on the main looper; a tap reports a click and an open (type 2).
package com.dhcw.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class BDAdvanceButtonAd extends BDAdvanceBaseAppNative {
    private final Activity activity;
    private final ViewGroup group;
    private BDAdvanceButtonListener buttonListener;
    private BDAppNativeOnClickListener clickListener;

    public BDAdvanceButtonAd(Activity activity, ViewGroup group, String positionId) {
        this.activity = activity;
        this.group = group;
    }

    public void setBdAdvanceButtonListener(BDAdvanceButtonListener listener) {
        this.buttonListener = listener;
    }

    public void setBdAppNativeOnClickListener(BDAppNativeOnClickListener listener) {
        this.clickListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (group == null) {
                if (buttonListener != null) buttonListener.onAdFailed();
                return;
            }
            TextView button = new TextView(activity);
            button.setText("AD");
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.rgb(0xcc, 0x66, 0x00));
            button.setOnClickListener(v -> {
                if (buttonListener != null) buttonListener.onAdClicked();
                if (clickListener != null) clickListener.onClick(2, "");
            });
            group.addView(button);
            if (buttonListener != null) buttonListener.onAdShow();
        });
    }
}
