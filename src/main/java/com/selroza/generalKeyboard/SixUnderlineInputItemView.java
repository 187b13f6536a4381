/*
 * Underline cell for the six-cell input, sized so that six cells and the five gaps between them
 * span the screen width minus the side margins.
 */
package com.selroza.generalKeyboard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.selroza.dns.R;

/**
 * 六位密码输入框单元项，下划线样式
 */

public class SixUnderlineInputItemView extends SixInputItemView {


    public SixUnderlineInputItemView(Context context) {
        super(context);
    }

    public SixUnderlineInputItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SixUnderlineInputItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs: width is (screen width - 2 × side margin - 5 × gap) / 6, e.g.
        // (1080 - 60 - 5 × 12) / 6 = 160 px, and height is a fixed dimension.
        setMeasuredDimension((getContext().getResources().getDisplayMetrics().widthPixels - (int) context.getResources().getDimension(R.dimen.six_underline_input_item_margin_horizontal) * 2 - (int) context.getResources().getDimension(R.dimen.six_underline_input_item_margin_between) * 5) / 6, (int) context.getResources().getDimension(R.dimen.six_underline_input_item_height));
    }

}
