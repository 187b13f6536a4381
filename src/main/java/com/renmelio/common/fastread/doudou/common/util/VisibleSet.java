/*
 * Sets visibility on views inside a ConstraintLayout so that a later ConstraintSet.applyTo does
 * not undo it. Each call records the visibility in the held ConstraintSet under the view's id. The
 * View overloads also set it on the view at once. The id overloads only record it, so their change
 * shows only when apply() copies the set onto the layout. Every setter returns this so calls
 * chain.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.Arrays;

public final class VisibleSet {
    /**
     * May be null. Then only the View overloads have an effect, directly on the views.
     */
    private final ConstraintSet constraintSet;
    /**
     * Mutable so the set can be applied to a layout bound after construction. apply() does nothing
     * while it is null.
     */
    private ConstraintLayout constraintLayout;
    
    public final ConstraintSet getConstraintSet() {
        return constraintSet;
    }
    
    public final ConstraintLayout getConstraintLayout() {
        return constraintLayout;
    }
    
    public final void setConstraintLayout(ConstraintLayout constraintLayout) {
        this.constraintLayout = constraintLayout;
    }
    
    public VisibleSet(ConstraintSet constraintSet, ConstraintLayout constraintLayout) {
        super();
        this.constraintSet = constraintSet;
        this.constraintLayout = constraintLayout;
    }
    
    public final void apply() {
        ConstraintSet constraintSet = this.constraintSet;
        if (constraintSet != null) {
            ConstraintLayout constraintLayout = this.constraintLayout;
            if (constraintLayout == null) {
                return;
            }
            constraintSet.applyTo(constraintLayout);
        }
    }
    
    private final void visibility(int visibility, int... viewIds) {
        for (int viewId : viewIds) {
            ConstraintSet constraintSet = this.constraintSet;
            if (constraintSet != null) {
                constraintSet.setVisibility(viewId, visibility);
            }
        }
    }
    
    private final void visibility(int visibility, View... views) {
        for (View view : views) {
            // Set on the view as well, so the change shows before apply() and is kept when apply()
            // runs.
            view.setVisibility(visibility);
            ConstraintSet constraintSet = this.constraintSet;
            if (constraintSet != null) {
                constraintSet.setVisibility(view.getId(), visibility);
            }
        }
    }
    
    public final VisibleSet visible(View... view) {
        // Passes a fresh copy of the arguments. An empty argument list changes nothing.
        visibility(View.VISIBLE, Arrays.copyOf(view, view.length));
        return this;
    }
    
    public final VisibleSet invisible(View... view) {
        visibility(View.INVISIBLE, Arrays.copyOf(view, view.length));
        return this;
    }
    
    public final VisibleSet gone(View... view) {
        visibility(View.GONE, Arrays.copyOf(view, view.length));
        return this;
    }
    
    public final VisibleSet visible(int... viewId) {
        visibility(View.VISIBLE, Arrays.copyOf(viewId, viewId.length));
        return this;
    }
    
    public final VisibleSet invisible(int... viewId) {
        visibility(View.INVISIBLE, Arrays.copyOf(viewId, viewId.length));
        return this;
    }
    
    public final VisibleSet gone(int... viewId) {
        visibility(View.GONE, Arrays.copyOf(viewId, viewId.length));
        return this;
    }
}
