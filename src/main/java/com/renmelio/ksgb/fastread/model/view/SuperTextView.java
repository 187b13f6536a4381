/*
 * Paints the text view's background with one GradientDrawable owned by the view and changed by
 * chainable setters, each of which re-applies it as the background. Stroke width and colour are
 * both kept in fields because setStroke needs the two together.
 */
package com.renmelio.ksgb.fastread.model.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn on a rounded shape: solid fill, stroke colour and width, corner radius.
 */
public class SuperTextView extends AppCompatTextView {

    private final GradientDrawable shape = new GradientDrawable();
    private int strokeColor;
    private float strokeWidth;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperTextView setSolid(int color) {
        shape.setColor(color);
        setBackground(shape);
        return this;
    }

    public SuperTextView setStrokeColor(int color) {
        strokeColor = color;
        // Uses the stored width, so a colour set before any width draws a 0 px stroke until
        // setStrokeWidth is called.
        shape.setStroke(Math.round(strokeWidth), color);
        setBackground(shape);
        return this;
    }

    public SuperTextView setStrokeWidth(float width) {
        // The width is rounded to whole pixels: 1.6 becomes a 2 px stroke, and 0.4 gives none.
        strokeWidth = width;
        shape.setStroke(Math.round(width), strokeColor);
        setBackground(shape);
        return this;
    }

    public SuperTextView setCorner(float radius) {
        shape.setCornerRadius(radius);
        setBackground(shape);
        return this;
    }
}
