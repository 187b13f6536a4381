// Stand-in for the GDT (Tencent ads) SDK: loadAD shows a placeholder banner and reports it received.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.AdPlaceholder;

public class BannerView extends FrameLayout {
    private AbstractBannerADListener mListener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        removeAllViews();
        addView(AdPlaceholder.create(getContext()));
        if (mListener != null) {
            mListener.onADReceiv();
        }
    }
}
