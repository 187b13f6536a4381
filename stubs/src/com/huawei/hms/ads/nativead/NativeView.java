// Stand-in for the Huawei HMS ads SDK (not available here): the container of a native ad; setting
// the ad reports its impression on the main looper, a tap on the action view a click.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {
    private View titleView;
    private View adSourceView;
    private View callToActionView;
    private View imageView;
    private View iconView;
    private View descriptionView;
    private MediaView mediaView;

    public NativeView(Context context) {
        this(context, null);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getTitleView() { return titleView; }
    public void setTitleView(View v) { titleView = v; }
    public View getAdSourceView() { return adSourceView; }
    public void setAdSourceView(View v) { adSourceView = v; }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public View getImageView() { return imageView; }
    public void setImageView(View v) { imageView = v; }
    public View getIconView() { return iconView; }
    public void setIconView(View v) { iconView = v; }
    public View getDescriptionView() { return descriptionView; }
    public void setDescriptionView(View v) { descriptionView = v; }
    public MediaView getMediaView() { return mediaView; }
    public void setMediaView(MediaView v) { mediaView = v; }

    /**
     * The impression is posted at once, whether or not the view is ever shown, unlike the SDK,
     * which waits for visibility; clicks are wired only on the call-to-action view, or this view
     * without one.
     */
    public void setNativeAd(final NativeAd ad) {
        if (ad == null || ad.adListener == null) return;
        View click = callToActionView != null ? callToActionView : this;
        click.setOnClickListener(v -> ad.adListener.onAdClicked());
        new Handler(Looper.getMainLooper()).post(ad.adListener::onAdImpression);
    }
}
