// Stand-in for the dl7 RecyclerViewHelper library (not served by Maven Central): written from this app's callers.
package com.dl7.recycler.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid: horizontal and vertical space, span count, and whether the outer edges get space too. */
public class GridDivider extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final int mSpanCount;
    private final boolean mIncludeEdge;

    public GridDivider(int horizontalSpace, int verticalSpace, int spanCount) {
        this(horizontalSpace, verticalSpace, spanCount, false);
    }

    public GridDivider(int horizontalSpace, int verticalSpace, int spanCount, boolean includeEdge) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mSpanCount = spanCount;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            outRect.left = mHorizontalSpace - column * mHorizontalSpace / mSpanCount;
            outRect.right = (column + 1) * mHorizontalSpace / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mVerticalSpace;
            }
            outRect.bottom = mVerticalSpace;
        } else {
            outRect.left = column * mHorizontalSpace / mSpanCount;
            outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mVerticalSpace;
            }
        }
    }
}
