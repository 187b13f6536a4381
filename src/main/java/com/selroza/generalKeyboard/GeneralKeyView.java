/*
 * Draws a single key label as a plain View. setTextStr stores the label, setSize supplies the
 * dimensions used to place it, and onDraw paints it with a centred, anti-aliased Paint built once
 * in the constructor.
 */
package com.selroza.generalKeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selroza.dns.R;

/**
 * GeneralKeyView 类描述：键盘视图
 */
public class GeneralKeyView extends View {
    private int width;
    private int height;
    private String text;
    private Paint paint;

    public GeneralKeyView(Context context) {
        this(context, null);
    }

    public GeneralKeyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeneralKeyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.paint_general_text_size));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_222222));
        paint.setTypeface(Typeface.DEFAULT);
    }

    /**
     * These values, not the measured size, position the text. Until they are set both are 0, so
     * the label is drawn at 0,0.
     */
    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidate();
    }

    void setTextStr(String text) {
        this.text = text;
        // The label is also stored as the view tag, so code holding only the View can read which
        // key it is.
        setTag(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float top = metrics.top;
        float bottom = metrics.bottom;
        // The baseline sits at 70% of the height, computed with integer arithmetic. Example:
        // setSize(300, 205) draws at x 150 and y 1435/10 = 143. text must be set before the first
        // draw.
        canvas.drawText(text, width / 2, height * 7 / 10, paint);
    }
}
