/*
 * Binds the activity's RecyclerView field to its view by id and clears it again on unbind; each
 * instance unbinds once, since unbind nulls target and a second call throws.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class UserCommonProblemsActivity_ViewBinding implements Unbinder {
    private UserCommonProblemsActivity target;

    @UiThread
    public UserCommonProblemsActivity_ViewBinding(UserCommonProblemsActivity target) {
        // Uses the window's decor view as the root for the id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserCommonProblemsActivity_ViewBinding(UserCommonProblemsActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view is not a RecyclerView.
        target.recyclerViewCommonProblems = Utils.findRequiredViewAsType(source, R.id.recyclerView_commonProblems, "field 'recyclerViewCommonProblems'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCommonProblemsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewCommonProblems = null;
    }
}
