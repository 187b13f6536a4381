/*
 * Draws a progress ring: a full background ring, then an arc from the top whose sweep follows the
 * percentage, in either a solid color or a vertical gradient. Attributes or setters supply the
 * colors and the stroke divisor, onMeasure makes the view square, onSizeChanged builds the
 * gradient from the current size, and onDraw derives stroke width and geometry from the width on
 * each pass. Only setPercentage requests a redraw; the other setters show on the next draw.
 */
package com.renmelio.ksgb.fastread.doudou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.renmelio.ksgb.fastread.doudou.R;

/**
 * 圆形进度view，可自定义背景颜色、进度颜色及进度渐变色
 */

public class CirclePercentView extends View {
    //圆环的宽度的半径占比(半径/宽度)
    private int radius = WIDTH_RADIUS_RATIO;
    //圆环背景颜色
    private int bgColor;
    //进度色
    private int progressColor;
    //渐变色开始
    private int startColor;
    //渐变色结束
    private int endColor;
    //是否进度使用渐变色
    private boolean isGradient;
    //最大的进度
    public static final int MAX = 100;
    //默认的半径占比
    public static final int WIDTH_RADIUS_RATIO = 8;

    /**
     * One Paint serves both the background ring and the arc, so onDraw resets its shader, stroke
     * width and color before each use.
     */
    private Paint mPaint;
    private float progressPercent;
    private RectF rectF;
    private LinearGradient gradient;

    public CirclePercentView(Context context) {
        super(context);
        init();
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by positional index into the circlePercentView styleable array, so
        // each index must match that array's entry order; the fallbacks apply only when an
        // attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.circlePercentView);
        bgColor = typedArray.getColor(0, Color.parseColor("#cfcfcf"));
        progressColor = typedArray.getColor(3, Color.parseColor("#ffc032"));
        radius = typedArray.getInt(5, 8);
        isGradient = typedArray.getBoolean(2, false);
        startColor = typedArray.getColor(4, Color.parseColor("#3A3D4E"));
        endColor = typedArray.getColor(1, Color.parseColor("#475B80"));
        typedArray.recycle();
        init();
    }

    /**
     * Only the two-argument constructor reads attributes. Here radius keeps WIDTH_RADIUS_RATIO and
     * the colors stay 0 until the setters are called.
     */
    public CirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is replaced by the measured width, so whatever height the parent
        // offered is ignored and the view comes out square.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());// 设置宽高相等，以宽为准
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs along the vertical line x = width from y 0 to height, so color changes
        // only top to bottom, startColor at the top and endColor at the bottom, mirrored outside
        // that span.
        gradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 宽度的一半，即外圆半径
        int viewWidth = getWidth() / 2;
        // 画笔宽度
        int paintWidth = viewWidth / radius;
        // 先画背景圆环
        mPaint.setShader(null);
        // The shader was cleared just above so a gradient left from the previous arc cannot
        // override bgColor. Example for a 200 px wide view: viewWidth 100 and radius 8 give
        // paintWidth 12 by integer division; radius must be nonzero because it is the divisor.
        mPaint.setStrokeWidth(paintWidth);
        mPaint.setColor(bgColor);
        // 画圆的 中心点(paintWidth/2 将画笔的中心点作为圆的边点)
        int center = viewWidth;
        // Continuing the example: paintCenter is 6, the ring's centerline radius is 94, and the
        // arc rectangle below becomes (6, 6, 194, 194), the same circle.
        int paintCenter = paintWidth / 2;
        // 画布的中心点 - 画笔宽度的一半 = 圆环中线的半径
        canvas.drawCircle(center, center, viewWidth - paintCenter, mPaint);

        // The rectangle follows the current size and ratio on every draw.
        if (rectF == null) {
            rectF = new RectF();
        }
        // 圆弧外轮廓矩形，四边各向内缩进画笔宽度的一半
        rectF.set(paintCenter, paintCenter, viewWidth * 2 - paintCenter, viewWidth * 2 - paintCenter);
        // 设置画笔的颜色
        if (isGradient) {
            // A shader overrides the paint color, so progressColor is ignored in gradient mode; in
            // solid mode the shader is still null from the background pass.
            mPaint.setShader(gradient);
        } else {
            mPaint.setColor(progressColor);
        }
        // Start angle -90 is twelve o'clock and positive sweeps run clockwise; the sweep is
        // percent times 3.6, so 25 gives 90 degrees and 100 a full turn. Nothing clamps
        // progressPercent, and the round cap extends each end by half the stroke.
        canvas.drawArc(rectF, -90, progressPercent * 3.6f, false, mPaint);
        // 参数：指定圆弧的外轮廓矩形区域
        // 参数：从圆弧的哪个位置开始 0°在圆弧的最右边，即圆的最右的中点（3点钟）
        // 参数：圆弧扫过的角度（360°为一圈）
        // 参数：是否画弧与圆心的半径（true就是两条半径，false只是圆弧）
        // 参数：画笔
    }

    private void init() {// 初始化画笔属性
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

    }

    /**
     * 设置进度
     *
     * @param percentage 进度值
     */
    @Keep
    public void setPercentage(float percentage) {
        this.progressPercent = percentage;
        // invalidate schedules onDraw so the new sweep appears at once.
        invalidate();
    }

    /**
     * 设置半径占比(半径/宽度)
     *
     * @param radius 比例
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * 设置背景颜色
     *
     * @param bgColor 背景色
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * 设置进度颜色
     *
     * @param progressColor 进度色
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * 设置渐变开始颜色
     *
     * @param startColor 渐变开始颜色
     */
    public void setStartColor(int startColor) {
        // The gradient already built keeps its old colors until onSizeChanged creates a new one;
        // setEndColor behaves the same.
        this.startColor = startColor;
    }

    /**
     * 设置渐变结束颜色
     *
     * @param endColor 渐变结束颜色
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    /**
     * 设置进度是否渐变(如果不渐变 就用progressColor)
     *
     * @param gradient true 渐变
     */
    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }

}
