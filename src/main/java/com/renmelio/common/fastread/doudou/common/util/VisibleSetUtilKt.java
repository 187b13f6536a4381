/*
 * Builds a VisibleSet for a view: for a ConstraintLayout it pairs the layout with a ConstraintSet
 * kept in the view's tag, while any other view gets a VisibleSet whose set and layout are both
 * null.
 */
package com.renmelio.common.fastread.doudou.common.util;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import android.view.View;


import com.renmelio.common.fastread.doudou.R;

public final class VisibleSetUtilKt {

    // Reuses the ConstraintSet cached in the view's tag and clones the layout's current state into it.
    public static final VisibleSet visibleSet(View view) {
        if (!(view instanceof ConstraintLayout)) {
            return new VisibleSet((ConstraintSet) null, (ConstraintLayout) null);
        } else {
            Object tag = view.getTag(R.id.constraint_set);
            ConstraintSet set = tag instanceof ConstraintSet ? (ConstraintSet) tag : null;
            if (set == null) {
                set = new ConstraintSet();
                view.setTag(R.id.constraint_set, set);
            }

            // Cloning on every call overwrites whatever the cached set held before, so each
            // VisibleSet starts from the layout's current constraints.
            set.clone((ConstraintLayout) view);
            return new VisibleSet(set, (ConstraintLayout) view);
        }
    }
}
