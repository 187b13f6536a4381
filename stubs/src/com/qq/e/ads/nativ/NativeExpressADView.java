// Stand-in for the GDT (Tencent ads) SDK: a native express ad, a placeholder that renders at once.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.ads.AdPlaceholder;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener mListener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mListener = listener;
    }

    public void render() {
        addView(AdPlaceholder.create(getContext()));
        mListener.onRenderSuccess(this);
        mListener.onADExposure(this);
    }

    public void destroy() {
        removeAllViews();
    }
}
