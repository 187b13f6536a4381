package com.renmelio.personal.fastread.doudou.module.personal.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A price that no longer holds (the original price of a gift), shown struck through. */
public class SlashTextView extends AppCompatTextView {

    public SlashTextView(Context context) {
        this(context, null);
    }

    public SlashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
