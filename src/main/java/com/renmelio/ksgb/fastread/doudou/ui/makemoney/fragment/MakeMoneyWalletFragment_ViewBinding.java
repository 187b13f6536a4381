/*
 * Fills the fragment's two view fields from the inflated layout and clears them again on unbind.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MakeMoneyWalletFragment_ViewBinding implements Unbinder {
  private MakeMoneyWalletFragment target;

  @UiThread
  public MakeMoneyWalletFragment_ViewBinding(MakeMoneyWalletFragment target, View source) {
    this.target = target;

    // Each view is looked up by id and cast to the field's type, and the quoted field name is used
    // in the error raised when the view is missing or has the wrong type.
    target.recyclerViewFriends = Utils.findRequiredViewAsType(source, R.id.recyclerView_friends, "field 'recyclerViewFriends'", RecyclerView.class);
    target.SmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'SmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeMoneyWalletFragment target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewFriends = null;
    target.SmartRefreshLayout = null;
  }
}
