/*
 * Builds each frame's matrix in three steps: a Camera turn about the Y axis, a vertical shift so
 * the turn runs through the view's middle height, then a scale about a pivot fixed in initialize.
 * While running, it moves the animated view onto whichever book view the callback returns.
 * reverse() flips both the direction and the status used to ask for that book view.
 */
package com.renmelio.common.fastread.doudou.common.animation;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The book cover's half of the opening: it turns about its left edge from fromDegrees to
 * toDegrees while it grows with the page (as ContentScaleAnimation does), and back when reversed.
 */
public class Rotate3DAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final int[] mLocation;
    private final float scaleX;
    private final float scaleY;
    private final BookOpenAnimation.ViewCallback mCallback;
    private final float depth;
    public View view;
    private boolean mReverse;
    private Camera camera;
    private float mPivotX;
    private float mPivotY;
    private int height;

    public Rotate3DAnimation(Context context, float fromDegrees, float toDegrees, int[] location, float scaleX,
                             float scaleY, boolean reverse, BookOpenAnimation.ViewCallback callback) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        mLocation = location;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        mReverse = reverse;
        mCallback = callback;
        depth = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.height = height;
        camera = new Camera();
        // Camera locations are in inches and the default depth is -8. Multiplying by the display
        // density moves the camera back on dense screens, so the perspective of the turn stays
        // comparable across densities.
        camera.setLocation(0, 0, -8 * depth);
        // This pivot makes a scale of parentWidth / width fill the parent. For example, location
        // 100, parent 1000 and width 200 give a pivot of 125; scaling by 5 about 125 then sends
        // 100 to 0 and 300 to 1000.
        mPivotX = mLocation[0] * parentWidth / (float) (parentWidth - width);
        mPivotY = mLocation[1] * parentHeight / (float) (parentHeight - height);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Following the book view is skipped until the caller assigns the public view field.
        // Unlike the pivot, mLocation is refreshed on every frame.
        if (mCallback != null && view != null) {
            View targetView = mCallback.getBookView(mReverse ? BookOpenAnimation.ViewCallback.STATUS_CLOSE : BookOpenAnimation.ViewCallback.STATUS_OPEN);
            if (targetView != null) {
                targetView.getLocationInWindow(mLocation);
                BookOpenAnimation.setViewLocation(mLocation, targetView.getMeasuredWidth(), targetView.getMeasuredHeight(), view);
            }
        }
        float time = mReverse ? 1 - interpolatedTime : interpolatedTime;
        // Time 0 gives toDegrees and time 1 gives fromDegrees. For example, from 0 and to -180 at
        // time 0.25 give -135.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * (1 - time);
        Matrix matrix = t.getMatrix();
        // save and restore keep each frame's rotation from piling up on the shared camera.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Wrapping the camera matrix in these two shifts puts the turn's axis at half the view
        // height, along its left edge at x = 0.
        matrix.preTranslate(0, -height / 2f);
        matrix.postTranslate(0, height / 2f);
        // This scale is applied after the turn, so the turned cover grows toward the page size as
        // time rises.
        matrix.postScale(1 + (scaleX - 1) * time, 1 + (scaleY - 1) * time, mPivotX - mLocation[0], mPivotY - mLocation[1]);
    }

    public void reverse() {
        mReverse = !mReverse;
    }
}
