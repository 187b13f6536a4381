/*
 * Connects the views of the person-center layout to a PersonCenterFragment and later disconnects
 * them, following ButterKnife's Unbinder contract. The constructor looks up each required view in
 * the given root, stores display views straight into the fragment's fields, and attaches debounced
 * click listeners that all forward to the fragment's single onClick, which must tell the views
 * apart by id. Clickable views are also kept here so unbind can remove their listeners; unbind
 * works once, after which the binding is spent.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class PersonCenterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null and treats that null as the sign that the
   * bindings were already cleared.
   */
  private PersonCenterFragment target;

  /**
   * Each clickable view is held here, even those also stored on the fragment, because unbind must
   * reach them again to detach their listeners after the fragment's fields are nulled.
   */
  private View linChargeView;
  private View chargeView;
  private View settingsView;
  private View bindCashAccountView;
  private View bindPhoneView;
  private View profitView;
  private View encashmentView;
  private View signView;
  private View personInfoView;

  @UiThread
  public PersonCenterFragment_ViewBinding(final PersonCenterFragment target, View source) {
    this.target = target;

    View view;
    target.mHeaderImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'mHeaderImg'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mMybeans = Utils.findRequiredViewAsType(source, R.id.mybeans, "field 'mMybeans'", TextView.class);
    target.mMycash = Utils.findRequiredViewAsType(source, R.id.mycash, "field 'mMycash'", TextView.class);
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserId'", TextView.class);
    target.mAdStatus = Utils.findRequiredViewAsType(source, R.id.tv_ad_status, "field 'mAdStatus'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.titlebarView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titlebarView'", TitlebarView.class);
    // This id backs both a field and a click handler, so the view is first found untyped, then
    // cast for the field, and the same untyped reference receives the listener.
    view = Utils.findRequiredView(source, R.id.lin_charge, "field 'mLinCharge' and method 'onClick'");
    target.mLinCharge = Utils.castView(view, R.id.lin_charge, "field 'mLinCharge'", LinearLayout.class);
    linChargeView = view;
    // The debouncing listener drops clicks that arrive before the previous one is released, so
    // rapid taps reach target.onClick once; the captured target gives the view a reference back to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPlaceHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'mPlaceHolder'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.charge, "field 'mCharge' and method 'onClick'");
    target.mCharge = Utils.castView(view, R.id.charge, "field 'mCharge'", LinearLayout.class);
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on each view only carries a click handler and has no fragment field, so the
    // private field is its sole reference for unbind.
    view = Utils.findRequiredView(source, R.id.settings, "method 'onClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_cash_account, "method 'onClick'");
    bindCashAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone, "method 'onClick'");
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profit, "method 'onClick'");
    profitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.encashment, "method 'onClick'");
    encashmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign, "method 'onClick'");
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_info, "method 'onClick'");
    personInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. The fragment's view
   * fields are cleared first, then each listener is removed, which drops the captured fragment
   * reference from views that may outlive it.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderImg = null;
    target.mUserName = null;
    target.mMybeans = null;
    target.mMycash = null;
    target.mUserId = null;
    target.mAdStatus = null;
    target.mSwipeRefresh = null;
    target.mBalance = null;
    target.titlebarView = null;
    target.mLinCharge = null;
    target.mPlaceHolder = null;
    target.mCharge = null;

    linChargeView.setOnClickListener(null);
    linChargeView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    bindCashAccountView.setOnClickListener(null);
    bindCashAccountView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    profitView.setOnClickListener(null);
    profitView = null;
    encashmentView.setOnClickListener(null);
    encashmentView = null;
    signView.setOnClickListener(null);
    signView = null;
    personInfoView.setOnClickListener(null);
    personInfoView = null;
  }
}
