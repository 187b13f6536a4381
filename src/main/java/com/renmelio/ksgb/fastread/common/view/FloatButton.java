package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that floats over the reader page.
 */
public class FloatButton extends AppCompatImageView {
    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
