// Stand-in for the Tuia (lechuan) ad SDK (not available here): loadAd answers on the main looper with
// placeholder ad JSON (no image, no activity page).
package com.lechuan.midunovel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FoxCustomerTm {
    private FoxNsTmListener listener;

    public FoxCustomerTm(Context context) { }

    public void setAdListener(FoxNsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId, String userId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onReceiveAd("{\"imageUrl\":\"\",\"activityUrl\":\"\"}");
        });
    }

    public void adExposed() { }

    public void adClicked() { }

    public void openFoxActivity(String url) { }

    public void destroy() {
        listener = null;
    }
}
