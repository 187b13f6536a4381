package com.renmelio.ksgb.fastread.doudou.view.colorcardview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Card of an ad whose colour the night mode sets (setCardBackgroundColor).
 */
public class CardView extends androidx.cardview.widget.CardView {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
