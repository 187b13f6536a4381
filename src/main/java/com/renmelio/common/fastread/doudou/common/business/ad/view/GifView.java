package com.renmelio.common.fastread.doudou.common.business.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for ad pictures; Glide plays GIFs in it like in any ImageView.
 */
public class GifView extends AppCompatImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
