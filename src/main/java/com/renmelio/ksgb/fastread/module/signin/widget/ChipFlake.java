package com.renmelio.ksgb.fastread.module.signin.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * One falling coin chip of ChipView: it drifts down a little on each draw and starts again at the
 * top once it has left the view.
 */
public class ChipFlake {
    private static final Random RANDOM = new Random();
    private final int mWidth;
    private final int mHeight;
    private final Paint mPaint;
    private float mX;
    private float mY;
    private float mSpeed;

    private ChipFlake(int width, int height, Paint paint) {
        mWidth = width;
        mHeight = height;
        mPaint = paint;
        reset();
        mY = RANDOM.nextInt(Math.max(1, height));
    }

    public static ChipFlake create(int width, int height, Paint paint) {
        return new ChipFlake(width, height, paint);
    }

    private void reset() {
        mX = RANDOM.nextInt(Math.max(1, mWidth));
        mY = 0;
        mSpeed = 2 + RANDOM.nextInt(6);
    }

    public void draw(Canvas canvas, Bitmap bitmap) {
        mY += mSpeed;
        if (mY > mHeight) {
            reset();
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, mX, mY, mPaint);
        }
    }
}
