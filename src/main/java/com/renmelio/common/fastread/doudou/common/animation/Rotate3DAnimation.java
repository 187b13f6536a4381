package com.renmelio.common.fastread.doudou.common.animation;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens the book cover: the cover turns round its left edge from fromDegrees to toDegrees (about
 * the y axis) while it grows with the content to fill the screen; reverse() closes it again.
 */
public class Rotate3DAnimation extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private final int[] mLocation;
    private final float scaleX;
    private final float scaleY;
    private final BookOpenAnimation.ViewCallback mCallback;
    private final float mDepthScale;
    private boolean mReverse;
    private Camera mCamera;
    private int parentWidth;
    private int parentHeight;
    private int width;
    private int height;
    View view;

    public Rotate3DAnimation(Context context, float fromDegrees, float toDegrees, int[] targetLocation,
                             float scaleX, float scaleY, boolean reverse, BookOpenAnimation.ViewCallback callback) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mLocation = targetLocation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        mReverse = reverse;
        mCallback = callback;
        mDepthScale = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
        this.width = width;
        this.height = height;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mCallback != null) {
            View targetView = mCallback.getBookView(mReverse ? BookOpenAnimation.ViewCallback.STATUS_CLOSE : BookOpenAnimation.ViewCallback.STATUS_OPEN);
            if (targetView != null) {
                targetView.getLocationInWindow(mLocation);
                BookOpenAnimation.setViewLocation(mLocation,
                        targetView.getMeasuredWidth() > 0 ? targetView.getMeasuredWidth() : width,
                        targetView.getMeasuredHeight() > 0 ? targetView.getMeasuredHeight() : height, view);
            }
        }
        float time = mReverse ? 1 - interpolatedTime : interpolatedTime;
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * (1 - time);
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.setLocation(0, 0, -8 * mDepthScale);
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // turn round the left edge, centred vertically
        matrix.preTranslate(0, -height / 2f);
        matrix.postTranslate(0, height / 2f);
        float pivotX = mLocation[0] * parentWidth / (float) Math.max(parentWidth - width, 1);
        float pivotY = mLocation[1] * parentHeight / (float) Math.max(parentHeight - height, 1);
        matrix.postScale(1 + (scaleX - 1) * time, 1 + (scaleY - 1) * time, pivotX - mLocation[0], pivotY - mLocation[1]);
    }

    public void reverse() {
        mReverse = !mReverse;
    }
}
