// Stand-in for the Huawei HMS ads SDK (not available here): a native ad with placeholder texts; the
// view that shows it reports the impression, a tap a click, to the loader's listener.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    final AdListener adListener;
    private final VideoOperator videoOperator = new VideoOperator();

    NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getTitle() { return "AD"; }
    public String getDescription() { return "Placeholder ad"; }
    public String getAdSource() { return "AD"; }
    public String getCallToAction() { return "AD"; }
    public List<Image> getImages() { return Collections.singletonList(new Image()); }
    public Image getIcon() { return null; }
    /** No video in a placeholder ad. */
    public Object getVideo() { return null; }
    public MediaContent getMediaContent() { return new MediaContent(); }
    public VideoOperator getVideoOperator() { return videoOperator; }
    public void destroy() { }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
