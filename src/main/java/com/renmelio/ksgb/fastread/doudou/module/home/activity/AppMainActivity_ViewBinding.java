/*
 * Binds AppMainActivity's tab views: it finds each required view by id, stores the two typed ones
 * in the activity's fields, and routes clicks on all six to onViewClicked. unbind reverses this by
 * clearing the fields and listeners.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class AppMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; unbind uses it to detect a second call.
   */
  private AppMainActivity target;

  /**
   * View references are kept only so unbind can detach their listeners.
   */
  private View rgTabView;

  private View makeMoneyView;

  private View rbShelfView;

  private View rbBookCityView;

  private View rbFindView;

  private View rbPersonView;

  @UiThread
  public AppMainActivity_ViewBinding(AppMainActivity target) {
    // Binding against the window's decor view lets every id in the activity's layout be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppMainActivity_ViewBinding(final AppMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.rg_tab, "field 'mRgTab' and method 'onViewClicked'");
    target.mRgTab = Utils.castView(view, R.id.rg_tab, "field 'mRgTab'", LinearLayout.class);
    rgTabView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_make_money, "field 'mMakeMoney' and method 'onViewClicked'");
    target.mMakeMoney = Utils.castView(view, R.id.tv_make_money, "field 'mMakeMoney'", TextView.class);
    makeMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The rb_ views have no field in the activity; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.rb_shelf, "method 'onViewClicked'");
    rbShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_book_city, "method 'onViewClicked'");
    rbBookCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_find, "method 'onViewClicked'");
    rbFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_person, "method 'onViewClicked'");
    rbPersonView = view;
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
    AppMainActivity target = this.target;
    // A second unbind call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgTab = null;
    target.mMakeMoney = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    rgTabView.setOnClickListener(null);
    rgTabView = null;
    makeMoneyView.setOnClickListener(null);
    makeMoneyView = null;
    rbShelfView.setOnClickListener(null);
    rbShelfView = null;
    rbBookCityView.setOnClickListener(null);
    rbBookCityView = null;
    rbFindView.setOnClickListener(null);
    rbFindView = null;
    rbPersonView.setOnClickListener(null);
    rbPersonView = null;
  }
}
