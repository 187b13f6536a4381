/*
 * A FrameLayout that passes its new bottom coordinate to an optional listener whenever a layout
 * pass changes its bounds.
 */
package com.renmelio.books.fastread.doudou.module.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VirtualKeyLayout extends FrameLayout {


    private ILayoutKeyChange mLayoutKeyChange;

    public VirtualKeyLayout(Context context) {
        super(context);
    }

    public VirtualKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VirtualKeyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Only passes that change the bounds notify. b is relative to the parent, so a view laid
        // out from 0 to 1920 reports 1920.
        if (changed) {
            if (mLayoutKeyChange != null) {
                mLayoutKeyChange.onLayoutKeyChange(b);
            }
        }
    }

    /**
     * Holds one listener; a new call replaces it, and passing null stops notifications.
     */
    public void setonLayoutKeyChange(ILayoutKeyChange layoutKeyChange) {
        mLayoutKeyChange = layoutKeyChange;
    }

    public interface ILayoutKeyChange {
        
        void onLayoutKeyChange(int bottom);
    }
}
