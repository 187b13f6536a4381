/*
 * Keeps one GradientDrawable as the view's background and changes its corner radius, stroke and
 * fill in place. Each setter updates the drawable and then passes it to setBackground, so the
 * first setter call replaces any background that came from XML.
 */
package com.renmelio.common.fastread.doudou.common.supertextview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view on a rounded, outlined background.
 */
public class SuperTextView extends AppCompatTextView {
    private final GradientDrawable mBackground = new GradientDrawable();
    /**
     * Width and color are kept in separate fields because setStroke needs both at once. A value
     * not set yet stays 0, so a stroke has no width or a transparent color until both have been
     * set.
     */
    private int mStrokeWidth;
    private int mStrokeColor;
    /**
     * Only records colors passed to setSolid, so getSolid returns 0 before the first call.
     */
    private int mSolid;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCorner(float corner) {
        mBackground.setCornerRadius(corner);
        setBackground(mBackground);
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
        setBackground(mBackground);
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
        setBackground(mBackground);
    }

    public int getSolid() {
        return mSolid;
    }

    public void setSolid(int color) {
        mSolid = color;
        mBackground.setColor(color);
        setBackground(mBackground);
    }
}
