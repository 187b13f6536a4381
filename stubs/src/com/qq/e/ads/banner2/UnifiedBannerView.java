// Stand-in for the GDT (Tencent) ad SDK (not available here): the newer banner view.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    public UnifiedBannerView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
