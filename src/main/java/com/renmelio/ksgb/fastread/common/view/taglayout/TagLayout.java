/*
 * Places TagView children left to right and starts a new row when the next tag would pass the
 * width. onMeasure and onLayout run the same wrapping walk over the measured sizes, so the
 * positions match the height that was measured. setTags replaces all children and gives each a
 * click handler that reports its index, its text and TagView.MODE_NORMAL.
 */
package com.renmelio.ksgb.fastread.common.view.taglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tags laid out in rows, wrapping to the next row when one is full; a tap reports the tag.
 */
public class TagLayout extends ViewGroup {
    private TagView.OnTagClickListener mListener;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagClickListener(TagView.OnTagClickListener listener) {
        mListener = listener;
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        // At density 2 this is 16 px: that much padding left and right, and 8 px top and bottom.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final TagView tag = new TagView(getContext());
            tag.setText(tags.get(i));
            tag.setPadding(pad, pad / 2, pad, pad / 2);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTagClick(position, tag.getText().toString(), TagView.MODE_NORMAL);
                    }
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // For width 300 and tags 120 px wide, the third tag moves to a new row at y = the
            // first row's height. The x > 0 test keeps a tag wider than the row on its own row at
            // x 0, instead of leaving an empty row before it.
            if (x + child.getMeasuredWidth() > width && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the top of the last row plus its tallest tag, limited by resolveSize to
        // what the parent allows. The width is taken straight from the spec.
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Must wrap exactly as onMeasure did, otherwise tags would land outside the measured
            // height.
            if (x + child.getMeasuredWidth() > width && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
