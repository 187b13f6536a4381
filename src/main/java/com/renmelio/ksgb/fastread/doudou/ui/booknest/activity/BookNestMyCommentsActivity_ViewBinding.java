/*
 * Binds the activity's list and refresh-layout fields to views in its layout by id, and clears
 * them on unbind. The one-argument constructor looks the views up under the window's decor view,
 * and findRequiredViewAsType throws when a view is missing or has another type. unbind works once;
 * a second call throws.
 */
package com.renmelio.ksgb.fastread.doudou.ui.booknest.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BookNestMyCommentsActivity_ViewBinding implements Unbinder {
    private BookNestMyCommentsActivity target;

    @UiThread
    public BookNestMyCommentsActivity_ViewBinding(BookNestMyCommentsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookNestMyCommentsActivity_ViewBinding(BookNestMyCommentsActivity target, View source) {
        this.target = target;

        target.recyclerViewFriends = Utils.findRequiredViewAsType(source, R.id.recyclerView_friends, "field 'recyclerViewFriends'", RecyclerView.class);
        target.smartRefreshLayoutBaseList = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_baseList, "field 'smartRefreshLayoutBaseList'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookNestMyCommentsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call hits the check above.
        this.target = null;

        target.recyclerViewFriends = null;
        target.smartRefreshLayoutBaseList = null;
    }
}
