// Stand-in for the Kuaishou ad SDK (not available here): a native ad with placeholder text and a
// placeholder video view; registering its views reports the show on the main looper.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class KsNativeAd {
    KsNativeAd() {
    }

    public String getAdDescription() { return "Placeholder ad"; }
    public String getAppName() { return "AD"; }
    public String getAppIconUrl() { return ""; }
    public String getActionDescription() { return "AD"; }
    public List<KsImage> getImageList() { return Collections.singletonList(new KsImage("")); }
    /** 1 video, 2 single image, 3 image group. */
    public int getMaterialType() { return 2; }
    /** 1 app download, 2 landing page. */
    public int getInteractionType() { return 2; }
    public Bitmap getSdkLogo() { return null; }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return StandIn.placeholder(context);
    }

    public void setDownloadListener(KsAppDownloadListener listener) { }

    public void setVideoPlayListener(VideoPlayListener listener) { }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        if (listener == null) return;
        if (clickViews != null) {
            for (View v : clickViews) v.setOnClickListener(view -> listener.onAdClicked(view, this));
        }
        StandIn.post(() -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onAdShow(KsNativeAd ad);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayComplete();
    }
}
