/*
 * Scales a view through its transformation matrix, from 1 up to scaleX and scaleY or, when
 * reversed, from them back to 1. On each frame it asks the callback for the target view of the
 * current direction and reads that view's window position into mLocation. It then recomputes the
 * pivot from the target's size and moves the animated view onto the target with
 * BookOpenAnimation.setViewLocation. The pivot is chosen so the target's box grows onto the
 * parent's box.
 */
package com.renmelio.common.fastread.doudou.common.animation;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 通过改变 View 的 Matrix 实现的缩放动画
 */
public class ContentScaleAnimation extends Animation {

    /**
     * The caller's array is kept and overwritten with the target's window position on every frame.
     */
    private final int[] mLocation;
    private final BookOpenAnimation.ViewCallback mCallback;
    View view;
    private final float scaleX;
    private final float scaleY;
    private float mPivotX;
    private float mPivotY;
    private boolean mReverse;
    private int height;
    private int width;
    private int parentWidth;
    private int parentHeight;


    public ContentScaleAnimation(int[] targetLocation, float scaleX, float scaleY, boolean reverse, BookOpenAnimation.ViewCallback callback) {
        mLocation = targetLocation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        mReverse = reverse;
        mCallback = callback;
    }

    /**
     * 应用转换
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // 跟随目标 View 的位置变化
        if (mCallback != null) {
            // Closing follows the STATUS_CLOSE view and opening the STATUS_OPEN view; with no
            // callback or no target, the pivot from initialize stays.
            View targetView = mCallback.getBookView(mReverse ? BookOpenAnimation.ViewCallback.STATUS_CLOSE : BookOpenAnimation.ViewCallback.STATUS_OPEN);
            if (targetView != null) {
                targetView.getLocationInWindow(mLocation);
                //未测量时使用 initialize 传入的尺寸
                int targetViewWidth = width;
                int targetViewHeight = height;
                if (targetView.getMeasuredWidth() > 0) {
                    targetViewWidth = targetView.getMeasuredWidth();
                }
                if (targetView.getMeasuredHeight() > 0) {
                    targetViewHeight = targetView.getMeasuredHeight();
                }

                //重新计算 pivotX 和 pivotY
                mPivotX = resolvePivotX(mLocation[0], parentWidth, targetViewWidth);
                mPivotY = resolvePivoY(mLocation[1], parentHeight, targetViewHeight);
                BookOpenAnimation.setViewLocation(mLocation, targetViewWidth, targetViewHeight, view);
            }
        }
        final Matrix matrix = transformation.getMatrix();
        if (mReverse) {
            //恢复原位的时候比例反向变化
            float restoreScaleX = 1 + (scaleX - 1) * (1 - interpolatedTime);
            float restoreScaleY = 1 + (scaleY - 1) * (1 - interpolatedTime);
            // The pivot is in window coordinates and the matrix in the view's own, so the target's
            // position is subtracted. Reversed, with scaleX 3, the scale is 2.5 at time 0.25 and 1
            // at time 1.
            matrix.postScale(restoreScaleX, restoreScaleY, mPivotX - mLocation[0], mPivotY - mLocation[1]);
        } else {
            //根据插值器的值和scale值，算出当前的scale值
            float decScaleX = 1 + (scaleX - 1) * interpolatedTime;
            // Forward, with scaleX 3, the scale is 1.5 at time 0.25 and 3 at time 1.
            float decScaleY = 1 + (scaleY - 1) * interpolatedTime;
            //分别为x轴与y轴的缩放比例,缩放的中心点x,y坐标
            matrix.postScale(decScaleX, decScaleY, mPivotX - mLocation[0], mPivotY - mLocation[1]);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Kept as the size fallback for frames where the target is not yet measured.
        this.width = width;
        this.height = height;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        //确定 拉伸原点
        mPivotX = resolvePivotX(mLocation[0], parentWidth, width);
        mPivotY = resolvePivoY(mLocation[1], parentHeight, height);
    }

    /**
     * 翻转动画方向
     */
    public void reverse() {
        // Lets one instance run again in the other direction; applyTransformation reads mReverse
        // on every frame.
        mReverse = !mReverse;
    }

    public boolean getMReverse() {
        return mReverse;
    }

    /**
     * 计算拉伸原点Y坐标
     *
     * @param location     目标View Y坐标
     * @param parentHeight 父布局高度
     * @param itemHeight   目标View高度
     * @return 拉伸原点
     */
    private float resolvePivoY(float location, int parentHeight, int itemHeight) {
        // Same rule as resolvePivotX, on the vertical axis.
        return location * parentHeight / (parentHeight - itemHeight);
    }

    /**
     * 计算拉伸原点X坐标
     *
     * @param location     目标View X坐标
     * @param parentWidth  父布局宽度
     * @param itemWidth    目标View宽度
     * @return 拉伸原点
     */
    private float resolvePivotX(float location, int parentWidth, int itemWidth) {
        // Pivot P = L*W/(W-w) is the fixed point that, at scale W/w, carries a box of width w at L
        // onto 0..W. With W 1080, w 360 and L 240, P is 360, and scaling by 3 takes 240 to 0 and
        // 600 to 1080. When w equals W the divisor is zero, and the float result is infinite or
        // NaN.
        return location * parentWidth / (parentWidth - itemWidth);
    }
}
