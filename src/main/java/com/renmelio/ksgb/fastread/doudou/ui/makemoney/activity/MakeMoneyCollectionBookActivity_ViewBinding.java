/*
 * Butter Knife-style binder that fills the activity's viewPager and dynamicPagerIndicator fields
 * by view id and clears them in unbind.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

public class MakeMoneyCollectionBookActivity_ViewBinding implements Unbinder {

  private MakeMoneyCollectionBookActivity target;

  @UiThread
  public MakeMoneyCollectionBookActivity_ViewBinding(MakeMoneyCollectionBookActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeMoneyCollectionBookActivity_ViewBinding(
      MakeMoneyCollectionBookActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.viewPager = Utils
        .findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.dynamicPagerIndicator = Utils.findRequiredViewAsType(source, R.id.pageindicate,
        "field 'dynamicPagerIndicator'", DynamicPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeMoneyCollectionBookActivity target = this.target;
    // A second call to unbind throws, because the target was already cleared by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewPager = null;
    target.dynamicPagerIndicator = null;
  }
}
