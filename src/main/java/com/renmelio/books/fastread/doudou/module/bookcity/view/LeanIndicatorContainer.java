/*
 * Builds a horizontal row of banner dot indicators. createIndicators rebuilds the row with one
 * inflated dot per item, and setSelected swaps each dot's image so only the chosen position shows
 * the selected image. setSelected depends on the children createIndicators made, each a
 * FrameLayout whose first child is an ImageView.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

public class LeanIndicatorContainer extends LinearLayout {
    public LeanIndicatorContainer(Context context) {
        super(context);
        init();
    }

    public LeanIndicatorContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeanIndicatorContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void createIndicators(int size) {
        // Old dots are removed first, so a size of 0 or less leaves the row empty.
        removeAllViews();
        int padding = DisplayUtils.dip2px(getContext(), 2);
        // Extra height of 2dp per dot beyond the first, added to every dot; for size 4 this is
        // 6dp, so each dot is 7dp + 6dp tall.
        int bottomPadding = (size - 1) * padding;
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_banner_dot_layout, null);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int leftMargin = DisplayUtils.dip2px(getContext(), 4);
            // The first dot has no left margin, so the 4dp gaps appear only between dots.
            if (i == 0) {
                leftMargin = 0;
            }
            layoutParams.height = DisplayUtils.dip2px(getContext(), 7) + bottomPadding;
            layoutParams.leftMargin = leftMargin;
            addView(view, layoutParams);
        }
    }

    public void setSelected(int selectedPosition) {
        // A position past the last dot is ignored and leaves the current images; a negative
        // position passes this check and leaves all dots unselected.
        if (selectedPosition >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // The casts need the dot layout's root to be a FrameLayout with an ImageView as its
            // first child.
            FrameLayout child = (FrameLayout) getChildAt(i);
            ImageView imageView = (ImageView) child.getChildAt(0);
            if (i == selectedPosition) {
                imageView.setImageResource(R.mipmap.ic_banner_dot_selected);
            } else {
                imageView.setImageResource(R.mipmap.ic_banner_dot_unselected);
            }
        }
    }

    private void createIndicator(int i) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.ic_banner_dot_unselected);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftMargin = DisplayUtils.dip2px(getContext(), 13);
        if (i == 0) {
            leftMargin = 0;
        }
        // Bottom padding grows with the index, so dots step upward across the row; the dot at
        // index 2 gets 24dp.
        imageView.setPadding(0, 0, 0, i * DisplayUtils.dip2px(getContext(), 12));
        layoutParams.leftMargin = leftMargin;
        addView(imageView, layoutParams);
    }

}
