/*
 * Shows, hides or removes views and attaches click listeners in bulk through one shared instance.
 * Each visibility method walks the given views and skips nulls. For a view whose parent is a
 * ConstraintLayout, it rewrites the parent's constraint set so the change goes through that set.
 * On any exception, or for other parents, it sets the visibility directly. The visibility methods
 * return the instance so calls can be chained, e.g. getInstance().gone(a).visible(b).
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class ViewGoneAndShowUtils {
    /*****************************************   单例   ***********************************************/
    private static class ViewGoneAndShowUtilsHolder {
        /**
         * Created when the holder class is first loaded, on the first getInstance call; class
         * loading gives thread-safe, one-time initialization.
         */
        private static final ViewGoneAndShowUtils viewGoneAndShowUtils = new ViewGoneAndShowUtils();
    }

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private ViewGoneAndShowUtils() {

    }

    public static ViewGoneAndShowUtils getInstance() {
        return ViewGoneAndShowUtilsHolder.viewGoneAndShowUtils;
    }

    /*****************************************  操作视图   ***********************************************/

    public boolean isVisible(View view) {
        // A null view counts as not visible, and both INVISIBLE and GONE give false.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public boolean isGone(View view) {
        // Null gives false, and so does INVISIBLE, which is distinct from GONE.
        return view != null && view.getVisibility() == View.GONE;
    }

    public ViewGoneAndShowUtils gone(View... targets) {
        // A null or empty array is a no-op that still returns this, so a chain continues.
        if (targets != null && targets.length > 0) {
            for (View view : targets) {
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ConstraintLayout) {
                        try {
                            // Cloning copies the current constraints of every child of the parent,
                            // so applyTo re-applies all of them along with this view's new
                            // visibility.
                            ConstraintSet constraintSet = new ConstraintSet();
                            // 获取父控件
                            ConstraintLayout constraintLayout = (ConstraintLayout) parent;
                            // 克隆属性
                            constraintSet.clone(constraintLayout);
                            // 设置当前控件的属性
                            constraintSet.setVisibility(view.getId(), View.GONE);
                            // 将属性应用到父控件
                            constraintSet.applyTo(constraintLayout);
                        } catch (Exception e) {
                            // Fallback when building or applying the constraint set throws.
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Same path as gone, using VISIBLE for both the constraint set and the fallback.
     */
    public ViewGoneAndShowUtils visible(View... targets) {
        if (targets != null && targets.length > 0) {
            for (View view : targets) {
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ConstraintLayout) {
                        try {
                            ConstraintSet constraintSet = new ConstraintSet();
                            // 获取父控件
                            ConstraintLayout constraintLayout = (ConstraintLayout) parent;
                            // 克隆属性
                            constraintSet.clone(constraintLayout);
                            // 设置当前控件的属性
                            constraintSet.setVisibility(view.getId(), View.VISIBLE);
                            // 将属性应用到父控件
                            constraintSet.applyTo(constraintLayout);
                        } catch (Exception e) {
                            view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Same path as gone, but INVISIBLE keeps the view's space in the layout while hiding it.
     */
    public ViewGoneAndShowUtils invisible(View... targets) {
        if (targets != null && targets.length > 0) {
            for (View view : targets) {
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ConstraintLayout) {
                        try {
                            ConstraintSet constraintSet = new ConstraintSet();
                            // 获取父控件
                            ConstraintLayout constraintLayout = (ConstraintLayout) parent;
                            // 克隆属性
                            constraintSet.clone(constraintLayout);
                            // 设置当前控件的属性
                            constraintSet.setVisibility(view.getId(), View.INVISIBLE);
                            // 将属性应用到父控件
                            constraintSet.applyTo(constraintLayout);
                        } catch (Exception e) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Sets the same listener on each non-null target; it returns nothing, so it must come last in
     * a chain.
     */
    public void setOnClickListener(View.OnClickListener onClickListener, View... targets){
        if (targets != null && targets.length > 0) {
            for (View view : targets) {
                if (view != null) {
                    view.setOnClickListener(onClickListener);
                }
            }
        }
    }
}
