/*
 * Looks up eight views of an AdBookShelfFragment by id under the given root and stores them in the
 * fragment's fields, with no click listeners. mTitlePlaceHolder is kept as a plain View, while the
 * other seven are cast to their declared types. A layout whose view at one of these ids has a
 * different type therefore fails at bind time rather than later. unbind nulls the same eight
 * fields and can run only once.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AdBookShelfFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and its null state marks the binding as already
   * cleared.
   */
  private AdBookShelfFragment target;

  @UiThread
  public AdBookShelfFragment_ViewBinding(AdBookShelfFragment target, View source) {
    this.target = target;

    // Each required lookup throws with the field name in the message when the id is absent, so the
    // layout and the fields must stay in step.
    target.mTitlePlaceHolder = Utils.findRequiredView(source, R.id.title_place_holder, "field 'mTitlePlaceHolder'");
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", FrameLayout.class);
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'mRecylerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", TwinklingRefreshLayout.class);
    target.mShelfDelBtn = Utils.findRequiredViewAsType(source, R.id.shelf_del_btn, "field 'mShelfDelBtn'", Button.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitle'", TitlebarView.class);
    target.mPlaceHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'mPlaceHolder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdBookShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above, and the fields are
    // then cleared so the fragment holds no stale views.
    this.target = null;

    target.mTitlePlaceHolder = null;
    target.mAdContainer = null;
    target.mRecylerView = null;
    target.mEmptyLayout = null;
    target.mSwipeRefresh = null;
    target.mShelfDelBtn = null;
    target.mTitle = null;
    target.mPlaceHolder = null;
  }
}
