/*
 * Rounded-corner image view that can be built from code or XML; the two shorter constructors pass
 * null and 0 on to the three-argument one.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public final class RoundedGifView extends RoundedImageView {

    public RoundedGifView(Context context) {
        this(context, null, 0);
    }

    public RoundedGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // An exception thrown while the parent class detaches the view is caught and ignored, so
        // it does not reach whoever removed the view.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            // 忽略移除时的异常
        }
    }
}
