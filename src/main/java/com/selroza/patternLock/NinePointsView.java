/*
 * Draws a small 3×3 dot preview of a pattern. Each cell centre gets a filled dot when its flag in
 * selectedCells is true and an outlined circle otherwise. The array is supplied from outside
 * through setSelectedCells, which redraws at once.
 */
package com.selroza.patternLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.selroza.dns.R;

public class NinePointsView extends View {
    private Paint normalPaint;
    private Paint selectedPaint;

    /**
     * Replaced in onSizeChanged by a tenth of the width; the value 10 applies only before the
     * first size change.
     */
    private int dotRadius = 10;

    /**
     * 宽度等分
     */
    private int cellWidth;
    private int cellHeight;

    /**
     * Starts all false, so every dot is outlined until a pattern is set.
     */
    private boolean[][] selectedCells = new boolean[3][3];

    public NinePointsView(Context context) {
        this(context, null);
    }

    public NinePointsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NinePointsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        int normalColor = context.getResources().getColor(R.color.color_4F4F4F);
        int selectedColor = context.getResources().getColor(R.color.color_4682B4);

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(2);
        normalPaint.setColor(normalColor);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedPaint.setColor(selectedColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cellWidth = w / 3;
        cellHeight = h / 3;
        // Example: w = 120 gives cells 40 wide and dots of radius 12, which leaves 16 px between
        // neighbouring dots.
        dotRadius = w / 10;
        Log.d("pattern_lock", "little_w:" + w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                canvas.save();
                if (selectedCells[i][j]) {
                    canvas.drawCircle(cellWidth / 2 + cellWidth * j, cellHeight / 2 + cellHeight * i, dotRadius, selectedPaint);
                } else {
                    canvas.drawCircle(cellWidth / 2 + cellWidth * j, cellHeight / 2 + cellHeight * i, dotRadius, normalPaint);
                }
                canvas.restore();
            }
        }
    }

    /**
     * Keeps the given array reference rather than a copy, so in-place changes by its owner show up
     * at the next draw; the array must be 3 by 3.
     */
    protected void setSelectedCells(boolean[][] selectedCells) {
        this.selectedCells = selectedCells;
        invalidate();
    }
}
