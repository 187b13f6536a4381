// Stand-in for the Tuia (Fox) ad SDK (not available here): a custom ad whose data is a placeholder
// image (empty url) and no landing page, handed to the listener on the main looper.
package com.mediamain.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mediamain.android.view.interfaces.FoxNsTmListener;

public class FoxCustomerTm {
    private FoxNsTmListener listener;

    public FoxCustomerTm(Context context) {
    }

    public void setAdListener(FoxNsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId, String userId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onReceiveAd("{\"imageUrl\":\"\",\"activityUrl\":\"\"}");
        });
    }

    public void adExposed() {
    }

    public void adClicked() {
    }

    /** No landing page to open on the host. */
    public void openFoxActivity(String url) {
    }

    public void destroy() {
    }
}
