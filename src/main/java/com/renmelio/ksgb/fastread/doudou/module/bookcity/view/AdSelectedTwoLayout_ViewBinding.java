/*
 * Generated ButterKnife binder for AdSelectedTwoLayout. The constructor finds fifteen required
 * views in the source tree, casts each one to its field type and stores it on the target. It then
 * routes clicks on the change container to onViewClicked. unbind clears the same fields and the
 * click listener, and it may be called only once.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;

public class AdSelectedTwoLayout_ViewBinding implements Unbinder {
  private AdSelectedTwoLayout target;

  /**
   * The change container has no field on the target, so the binder keeps its own reference to
   * detach the listener in unbind.
   */
  private View view1360;

  @UiThread
  public AdSelectedTwoLayout_ViewBinding(AdSelectedTwoLayout target) {
    // Searches the layout itself; this matches ButterKnife.bind(view) in init, where view is the
    // layout.
    this(target, target);
  }

  @UiThread
  public AdSelectedTwoLayout_ViewBinding(final AdSelectedTwoLayout target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the inflated layout, and the typed variant also
    // throws if the view has another class; the string names the field in that message.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mBookTitle = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'mBookTitle'", TextView.class);
    target.mBookDesc = Utils.findRequiredViewAsType(source, R.id.book_desc, "field 'mBookDesc'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mBookLabel = Utils.findRequiredViewAsType(source, R.id.book_label, "field 'mBookLabel'", SuperTextView.class);
    target.mBookStatus = Utils.findRequiredViewAsType(source, R.id.book_status, "field 'mBookStatus'", SuperTextView.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", FrameLayout.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    target.mPeopleNum = Utils.findRequiredViewAsType(source, R.id.people_num, "field 'mPeopleNum'", TextView.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    target.mChangeTip = Utils.findRequiredViewAsType(source, R.id.change_tip, "field 'mChangeTip'", ImageView.class);
    // rootContainer is bound here, while refresh sets the card's click listener by looking up the
    // same id with findViewById.
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", RelativeLayout.class);
    target.mAdDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider, "field 'mAdDivider'", LinearLayout.class);
    // Bound only as a click target; its id differs from R.id.change, which is bound above as a
    // text field.
    view = Utils.findRequiredView(source, R.id.change_container, "method 'onViewClicked'");
    view1360 = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before it re-enables, so a
    // double tap starts one reload, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSelectedTwoLayout target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mCover = null;
    target.mBookTitle = null;
    target.mBookDesc = null;
    target.mAuthor = null;
    target.mBookLabel = null;
    target.mBookStatus = null;
    target.mAdContainer = null;
    target.mSubTitle = null;
    target.mPeopleNum = null;
    target.mBottomContainer = null;
    target.mChange = null;
    target.mChangeTip = null;
    target.rootContainer = null;
    target.mAdDivider = null;

    // Removing the listener drops its reference to the target, so the view no longer calls
    // onViewClicked.
    view1360.setOnClickListener(null);
    view1360 = null;
  }
}
