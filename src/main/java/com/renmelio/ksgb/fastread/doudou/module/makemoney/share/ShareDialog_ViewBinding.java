/*
 * Connects the share dialog's four buttons to ShareDialog.onViewClicked in the ButterKnife binding
 * style. The constructor looks up each view, keeps it in a field and installs a debouncing
 * listener, and unbind() removes those listeners again.
 */
package com.renmelio.ksgb.fastread.doudou.module.makemoney.share;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View view2131231527;

  private View view2131231002;

  private View view2131230976;

  private View view2131230866;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // With no source view given, the buttons are looked up in the dialog window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.wechat, "method 'onViewClicked'");
    view2131231527 = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a
    // double tap does not trigger onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend, "method 'onViewClicked'");
    view2131231002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.face, "method 'onViewClicked'");
    view2131230976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view2131230866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() throws, because target is nulled on the first call. The view fields are
    // cleared so the binding no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231527.setOnClickListener(null);
    view2131231527 = null;
    view2131231002.setOnClickListener(null);
    view2131231002 = null;
    view2131230976.setOnClickListener(null);
    view2131230976 = null;
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
  }
}
