/*
 * Connects the exclusive service activity to its layout. Four view fields are looked up by id, and
 * the send and attach icons both call onViewClicked, which tells them apart by view id. The two
 * clicked views are also kept here, so that unbind, which can run once per instance, removes their
 * listeners and clears the fields.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserExclusiveServiceActivity_ViewBinding implements Unbinder {
    private UserExclusiveServiceActivity target;

    private View imageViewExclusiveServiceFlyView;
    private View imageViewExclusiveServiceAddView;

    @UiThread
    public UserExclusiveServiceActivity_ViewBinding(UserExclusiveServiceActivity target) {
        // Looks views up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserExclusiveServiceActivity_ViewBinding(final UserExclusiveServiceActivity target, View source) {
        this.target = target;

        target.recyclerViewExclusiveService = Utils.findRequiredViewAsType(source, R.id.recyclerView_exclusive_service, "field 'recyclerViewExclusiveService'", RecyclerView.class);
        target.editTextOpinion = Utils.findRequiredViewAsType(source, R.id.editText_opinion, "field 'editTextOpinion'", EditText.class);
        View view;
        // The send icon is both a field and a click source, so it is found untyped, then cast to
        // ImageView, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.imageView_exclusive_serviceFly, "field 'imageViewExclusiveServiceFly' and method 'onViewClicked'");
        target.imageViewExclusiveServiceFly = Utils.castView(view, R.id.imageView_exclusive_serviceFly, "field 'imageViewExclusiveServiceFly'", ImageView.class);
        imageViewExclusiveServiceFlyView = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself through a task
        // posted to the main thread, so two taps landing before that task runs reach onViewClicked
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.smartRefreshLayoutBaseList = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_baseList, "field 'smartRefreshLayoutBaseList'", SmartRefreshLayout.class);
        // The attach icon has no field; it is held only so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.imageView_exclusive_serviceAdd, "method 'onViewClicked'");
        imageViewExclusiveServiceAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserExclusiveServiceActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewExclusiveService = null;
        target.editTextOpinion = null;
        target.imageViewExclusiveServiceFly = null;
        target.smartRefreshLayoutBaseList = null;

        // Removing the listeners stops these views from keeping the activity reachable through
        // them.
        imageViewExclusiveServiceFlyView.setOnClickListener(null);
        imageViewExclusiveServiceFlyView = null;
        imageViewExclusiveServiceAddView.setOnClickListener(null);
        imageViewExclusiveServiceAddView = null;
    }
}
