// Stand-in for the Baidu mobads SDK (not available here): a native ad with placeholder texts;
// registering its view reports the exposure on the main looper, a tap a click.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Texts are fixed and image URLs empty, whereas the SDK returns those of the served ad; exposure
 * is posted at once on registering.
 */
public class NativeResponse {
    private AdInteractionListener interactionListener;

    NativeResponse() {
    }

    public String getTitle() { return "AD"; }
    public String getDesc() { return "Placeholder ad"; }
    public String getImageUrl() { return ""; }
    public String getIconUrl() { return ""; }
    public String getBaiduLogoUrl() { return ""; }
    public String getAdLogoUrl() { return ""; }

    public void registerViewForInteraction(View view, final AdInteractionListener listener) {
        interactionListener = listener;
        view.setOnClickListener(this::handleClick);
        new Handler(Looper.getMainLooper()).post(listener::onADExposed);
    }

    public void handleClick(View view) {
        if (interactionListener != null) interactionListener.onAdClick();
    }

    public void setAdPrivacyListener(AdDownloadWindowListener listener) {
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    public interface AdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();
    }
}
