/*
 * A plain text view used as one tag; MODE_NORMAL is the only mode value TagLayout passes to the
 * click listener.
 */
package com.renmelio.ksgb.fastread.common.view.taglayout;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tag of a TagLayout.
 */
public class TagView extends AppCompatTextView {
    public static final int MODE_NORMAL = 0;

    public interface OnTagClickListener {
        void onTagClick(int position, String text, int mode);
    }

    public TagView(Context context) {
        super(context);
    }
}
