/*
 * Binds UserMedalDetailsActivity's list and empty-state views from its layout, using the decor
 * view as the root when only the activity is given. unbind nulls both fields and may be called
 * once.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;

public class UserMedalDetailsActivity_ViewBinding implements Unbinder {
    private UserMedalDetailsActivity target;

    @UiThread
    public UserMedalDetailsActivity_ViewBinding(UserMedalDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserMedalDetailsActivity_ViewBinding(UserMedalDetailsActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent or the view is of another
        // type.
        target.betterRecyclerViewBaseList = Utils.findRequiredViewAsType(source, R.id.betterRecyclerView_baseList, "field 'betterRecyclerViewBaseList'", BetterRecyclerView.class);
        target.emptyContentLayoutBaseList = Utils.findRequiredViewAsType(source, R.id.emptyContentLayout_baseList, "field 'emptyContentLayoutBaseList'", EmptyContentLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserMedalDetailsActivity target = this.target;
        // A second unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.betterRecyclerViewBaseList = null;
        target.emptyContentLayoutBaseList = null;

    }
}
