/*
 * Looks up the three list views of a UserBookFriendsFragment by id in its inflated view and stores
 * them in its fields, then clears them again on unbind.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserBookFriendsFragment_ViewBinding implements Unbinder {
  private UserBookFriendsFragment target;

  @UiThread
  public UserBookFriendsFragment_ViewBinding(UserBookFriendsFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name is used in
    // the error raised when it is missing or of another type.
    target.betterRecyclerViewFragmentList = Utils.findRequiredViewAsType(source, R.id.betterRecyclerView_fragmentList, "field 'betterRecyclerViewFragmentList'", RecyclerView.class);
    target.emptyContentLayoutFragmentList = Utils.findRequiredViewAsType(source, R.id.emptyContentLayout_fragmentList, "field 'emptyContentLayoutFragmentList'", EmptyContentLayout.class);
    target.smartRefreshLayoutFragmentList = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_fragmentList, "field 'smartRefreshLayoutFragmentList'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBookFriendsFragment target = this.target;
    // Unbinding is allowed once: the target is dropped first, so a second call finds null and
    // throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.betterRecyclerViewFragmentList = null;
    target.emptyContentLayoutFragmentList = null;
    target.smartRefreshLayoutFragmentList = null;
  }
}
