/*
 * Builds a VisibleSet for a view, reusing one ConstraintSet stored on the view's tag and
 * refreshing it from the layout's current constraints.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ktutils;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.renmelio.ksgb.fastread.doudou.R;

public final class VisibleSetUtilKt {
    public static final VisibleSet visibleSet(View view) {
        if (!(view instanceof ConstraintLayout)) {
            // Not a ConstraintLayout: only View-based calls have an effect.
            return new VisibleSet(null, null);
        }
        // The ConstraintSet is cached on the view's tag so it is created only once per layout
        Object tag = view.getTag(R.id.constraint_set);
        ConstraintSet set = tag instanceof ConstraintSet ? (ConstraintSet) tag : null;
        if (set == null) {
            set = new ConstraintSet();
            view.setTag(R.id.constraint_set, set);
        }
        ConstraintLayout layout = (ConstraintLayout) view;
        // Instances made for the same layout share this set, so re-cloning discards changes an
        // earlier one has not yet applied.
        set.clone(layout);
        return new VisibleSet(set, layout);
    }
}
