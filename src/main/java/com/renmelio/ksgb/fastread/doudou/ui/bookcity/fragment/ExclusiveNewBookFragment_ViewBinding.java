/*
 * Fills the fragment's four view fields from the inflated view, looking each one up by id and
 * checking its type, and clears them again on unbind. The target is held only until unbind, which
 * nulls it and the fields, and a second unbind throws IllegalStateException.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class ExclusiveNewBookFragment_ViewBinding implements Unbinder {
  private ExclusiveNewBookFragment target;

  @UiThread
  public ExclusiveNewBookFragment_ViewBinding(ExclusiveNewBookFragment target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or has another type, and the quoted name identifies
    // the field in that error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.recylerViewShowlist = Utils.findRequiredViewAsType(source, R.id.recyler_view_showlist, "field 'recylerViewShowlist'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyContentLayout.class);
    target.SmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'SmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExclusiveNewBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.banner = null;
    target.recylerViewShowlist = null;
    target.emptyLayout = null;
    target.SmartRefreshLayout = null;
  }
}
