/*
 * Generated view binding for the reading-preference screen. It assigns the two checkboxes and the
 * confirm view, and routes clicks on the confirm view and both background views to onViewClicked.
 * unbind clears the fields and detaches all three listeners.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class UserReadPreferenceActivity_ViewBinding implements Unbinder {
  private UserReadPreferenceActivity target;

  /**
   * Each of the three stored views has a click listener, so unbind can detach it.
   */
  private View view2131297364;

  private View view2131297884;

  private View view2131299177;

  @UiThread
  public UserReadPreferenceActivity_ViewBinding(UserReadPreferenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserReadPreferenceActivity_ViewBinding(final UserReadPreferenceActivity target,
      View source) {
    this.target = target;

    View view;
    target.man = Utils.findRequiredViewAsType(source, R.id.man, "field 'man'", CheckBox.class);
    target.woman = Utils.findRequiredViewAsType(source, R.id.woman, "field 'woman'", CheckBox.class);
    // The confirm view is both a bound field and a click source. It is found once and then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.imageView_readConfirm, "field 'imageViewReadConfirm' and method 'onViewClicked'");
    target.imageViewReadConfirm = Utils.castView(view, R.id.imageView_readConfirm, "field 'imageViewReadConfirm'", TextView.class);
    view2131297364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The background views have no fields; they are found only to attach click handlers.
    view = Utils.findRequiredView(source, R.id.man_background, "method 'onViewClicked'");
    view2131297884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.woman_background, "method 'onViewClicked'");
    view2131299177 = view;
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
    UserReadPreferenceActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.man = null;
    target.woman = null;
    target.imageViewReadConfirm = null;

    // Every listener is removed before its view reference is dropped, so no clicks reach the
    // activity after unbinding.
    view2131297364.setOnClickListener(null);
    view2131297364 = null;
    view2131297884.setOnClickListener(null);
    view2131297884 = null;
    view2131299177.setOnClickListener(null);
    view2131299177 = null;
  }
}
