/*
 * Draws a square ring whose arc fills clockwise from the top in proportion to a 0–100 percentage.
 * onMeasure sets the height equal to the measured width, and onSizeChanged rebuilds the vertical
 * gradient from the current start and end colors. onDraw paints a full background ring, then the
 * progress arc in a flat color or that gradient, using one reused Paint. Only setPercentage
 * redraws; the other setters take effect on the next draw, and new gradient colors only after the
 * next size change.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renmelio.books.fastread.doudou.R;

/**
 * 圆形百分比 ， 宽高不能为0
 */
public class CirclePercentView extends View  {

    public static final  int MAX = 100;

    /**
     * Default divisor for the stroke: the stroke width is half the view width divided by radius,
     * so 8 gives a stroke one eighth of the ring's outer radius.
     */
    public static final int WIDTH_RADIUS_RATIO = 8;

    /**
     * 当前百分比
     */
    private float progressPercent;

    /**
     * 背景色
     */
    private int bgColor;

    /**
     * 进度颜色
     */
    private int progressColor;

    /**
     * 圆圈宽度 = 半径 / radius
     */
    private int radius = WIDTH_RADIUS_RATIO;

    private  Paint mPaint;

    private RectF rectF;

    private boolean isGradient; //是否支持渐变
    private LinearGradient gradient; // 渐变



    private int startColor;

    private int endColor;

    /**
     * Reads no attributes, like the three-argument constructor, so colors keep the int default 0
     * and radius stays WIDTH_RADIUS_RATIO until setters change them.
     */
    public CirclePercentView(Context context) {
        super(context);
        init();
    }



    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.CirclePercentView);

        bgColor = ta.getColor(R.styleable.CirclePercentView_circleBgColor, Color.parseColor("#cfcfcf"));
        progressColor = ta.getColor(R.styleable.CirclePercentView_circleProgressColor, Color.parseColor("#ffc032"));
        // circleRadius must be nonzero because onDraw divides by it.
        radius = ta.getInt(R.styleable.CirclePercentView_circleRadius, WIDTH_RADIUS_RATIO);

        isGradient= ta.getBoolean(R.styleable.CirclePercentView_circleIsGradient,false);

        startColor = ta.getColor(R.styleable.CirclePercentView_circleStartColor, Color.parseColor("#3A3D4E"));
        endColor = ta.getColor(R.styleable.CirclePercentView_circleEndColor, Color.parseColor("#475B80"));

        ta.recycle();

        init();

    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The measured height is replaced by the width, so the view is always square and the ring
        // fits both dimensions.
        setMeasuredDimension(width, width); //正方形
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The gradient runs down the right edge from startColor at the top to endColor at the
        // bottom and captures the colors now, so later setStartColor or setEndColor calls show
        // only after a size change.
        gradient = new LinearGradient(getWidth(), 0,getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int radiusCircle =  width / 2;

        int innterRadius = radiusCircle / radius;

        // Clears any gradient the previous draw left on the shared Paint; otherwise the background
        // ring would use it instead of bgColor.
        mPaint.setShader(null);
        //绘制进度圆圈背景
        mPaint.setStrokeWidth(innterRadius);
        mPaint.setColor(bgColor);

        //此处 radiusCircle - innterRadius / 2 绘制圆圈支线时 圆心位于边界 右相差 innterRadius / 2
        canvas.drawCircle(radiusCircle,radiusCircle,radiusCircle - innterRadius / 2, mPaint);


        //绘制进度圆圈
        if(rectF == null){
            rectF = new  RectF();
        }
        // For width 200 and radius 8: radiusCircle is 100, stroke 100 / 8 = 12, background circle
        // radius 100 - 6 = 94 and arc bounds 6 to 194, so half the stroke lies on each side of the
        // path and its outer edge touches the view bounds.
        rectF.set(innterRadius / 2, innterRadius / 2, radiusCircle * 2 - innterRadius / 2, radiusCircle * 2 - innterRadius / 2);

        if(isGradient){
            mPaint.setShader(gradient);
        }else{
            mPaint.setColor(progressColor);
        }

        // Starts at -90 degrees, the top, and sweeps 3.6 degrees per percent clockwise, so 25
        // draws a quarter ring and 100 a full one; useCenter false keeps it an open arc with
        // rounded ends.
        canvas.drawArc(rectF,-90,progressPercent * 3.6f,false,mPaint);


    }



    private void init(){
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint.setAntiAlias(true);//抗锯齿
    }



    @Keep
    public void setPercentage(float percent){
        this.progressPercent = percent;
        invalidate();
    }

    /**
     * Like the other setters it does not invalidate; the new value is used on the next draw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }


    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }


    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }
}
