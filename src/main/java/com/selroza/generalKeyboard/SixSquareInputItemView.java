/*
 * Square cell for the six-cell input, sized so that six cells span the screen width minus the side
 * margins.
 */
package com.selroza.generalKeyboard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.selroza.dns.R;

/**
 * 六位密码输入框单元项，方形样式
 */

public class SixSquareInputItemView extends SixInputItemView {


    public SixSquareInputItemView(Context context) {
        super(context);
    }

    public SixSquareInputItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SixSquareInputItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs: width is (screen width - 2 × horizontal margin) / 6, e.g.
        // (1080 - 2 × 30) / 6 = 170 px, and height is a fixed dimension.
        setMeasuredDimension((getContext().getResources().getDisplayMetrics().widthPixels - (int) context.getResources().getDimension(R.dimen.six_square_input_item_margin_horizontal) * 2) / 6, (int) context.getResources().getDimension(R.dimen.six_square_input_item_height));
    }
}
