/*
 * Generated view binding for the preview screen. It assigns the pager, toolbar, status bar spacer
 * and title fields, and wires the back view's click to onViewClicked. unbind clears all of them
 * and detaches the listener.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class UserPhotoPreviewActivity_ViewBinding implements Unbinder {
  private UserPhotoPreviewActivity target;

  /**
   * Holds the back view so that unbind can remove its click listener.
   */
  private View view2131296519;

  @UiThread
  public UserPhotoPreviewActivity_ViewBinding(UserPhotoPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPhotoPreviewActivity_ViewBinding(final UserPhotoPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.viewPagerPhotoPreview = Utils.findRequiredViewAsType(source, R.id.viewPager_photoPreview, "field 'viewPagerPhotoPreview'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'viewStatusBar'");
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
    // The back view has no field; it is found only so that a click handler can be attached.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296519 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession before forwarding them
    // to onViewClicked.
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
    UserPhotoPreviewActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerPhotoPreview = null;
    target.toolbar = null;
    target.viewStatusBar = null;
    target.centerTitle = null;

    // The listener is detached before the reference is dropped, so the view stops calling the
    // activity.
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
  }
}
