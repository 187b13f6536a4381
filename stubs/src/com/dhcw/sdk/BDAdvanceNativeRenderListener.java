// Stand-in for the BXM (dhcw) ad SDK (not available here): answers of a self-drawn ad request.
package com.dhcw.sdk;

import android.view.View;

import java.util.List;

public interface BDAdvanceNativeRenderListener {
    void onLoadAd(List<BDAdvanceNativeRenderItem> items);

    void onAdFailed();

    interface AdInteractionListener {
        void onAdClicked(View view);

        void onAdShow();

        void onClick(int type, String adId);

        void onActivityClosed();
    }
}
