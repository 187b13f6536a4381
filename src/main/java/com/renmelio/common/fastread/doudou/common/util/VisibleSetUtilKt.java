package com.renmelio.common.fastread.doudou.common.util;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import android.view.View;

import kotlin.Metadata;

import com.renmelio.common.fastread.doudou.R;

@Metadata(
        d1 = {"\u0000\f\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\u001a\f\u0010\u0000\u001a\u00020\u0001*\u0004\u0018\u00010\u0002\u00a8\u0006\u0003"},
        d2 = {"visibleSet", "Lcom/renmelio/common/fastread/doudou/common/util/VisibleSet;", "Landroid/view/View;", "common_base_lib_release"}
)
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

            ((ConstraintSet) set).clone((ConstraintLayout) view);
            return new VisibleSet((ConstraintSet) set, (ConstraintLayout) view);
        }
    }
}
