/*
 * Shows or hides views so that ConstraintLayout children keep the change in the layout's
 * constraint snapshot. gone, visible and invisible share one pattern: they skip null or empty
 * input and null views, and route a view whose parent is a ConstraintLayout through the set from
 * getConstraintSet before applying it. They fall back to a plain setVisibility when that throws or
 * when the parent is any other type. getConstraintSet keeps one ConstraintSet per layout in the
 * tag R.id.constraint_set.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.renmelio.ksgb.fastread.doudou.R;

public final class Displays {
    public static void gone(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ConstraintLayout) {
                        try {
                            // applyTo writes every constraint held in the cached set back to the
                            // layout. Constraints changed directly on the layout after the set was
                            // first cloned are therefore replaced by the snapshot.
                            ConstraintSet set = getConstraintSet((ConstraintLayout) parent);
                            set.setVisibility(view.getId(), View.GONE);
                            set.applyTo((ConstraintLayout) parent);
                        } catch (Exception e) {
                            // Any failure while using the set still leaves the view gone.
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public static void visible(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ConstraintLayout) {
                        try {
                            ConstraintSet set = getConstraintSet((ConstraintLayout) parent);
                            set.setVisibility(view.getId(), View.VISIBLE);
                            set.applyTo((ConstraintLayout) parent);
                        } catch (Exception e) {
                            view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public static void invisible(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ConstraintLayout) {
                        try {
                            ConstraintSet set = getConstraintSet((ConstraintLayout) parent);
                            set.setVisibility(view.getId(), View.INVISIBLE);
                            set.applyTo((ConstraintLayout) parent);
                        } catch (Exception e) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Clones the layout only on first use and caches the result. Later calls return the same
     * object, which builds up every visibility change made through this class.
     */
    public static ConstraintSet getConstraintSet(ConstraintLayout layout) {
        Object tag = layout.getTag(R.id.constraint_set);
        if (tag instanceof ConstraintSet) {
            return (ConstraintSet) tag;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        layout.setTag(R.id.constraint_set, set);
        return set;
    }
}
