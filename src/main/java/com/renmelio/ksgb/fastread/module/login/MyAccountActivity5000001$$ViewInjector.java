/*
 * Binds the six views that MyAccountActivity5000001 declares to its fields. Clicks on the three
 * account buttons are sent to the activity's onClick, and reset clears the same fields again.
 */
package com.renmelio.ksgb.fastread.module.login;

import android.view.View;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;

// Generated code from Butter Knife. Do not modify!
public class MyAccountActivity5000001$$ViewInjector {
  /**
   * findRequiredView throws if any of the six ids is missing from the layout, so no field is left
   * null. The description string names the field and method that belong in that error message.
   */
  public static void inject(final ButterKnife.Finder finder, final com.renmelio.ksgb.fastread.module.login.MyAccountActivity5000001 target, Object source) {
    View view;
    // One local view variable is reused for every lookup. Each button is cast into its field, then
    // given a listener that passes the clicked view on, so the target's onClick can tell the
    // buttons apart by id.
    view = finder.findRequiredView(source, R.id.we_chat, "field 'mWeChat' and method 'onClick'");
    target.mWeChat = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qq, "field 'mQQ' and method 'onClick'");
    target.mQQ = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sina, "field 'mSina' and method 'onClick'");
    target.mSina = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // These three views get no listener. Each cast must match the widget type in the layout, or a
    // ClassCastException is thrown.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (androidx.viewpager.widget.ViewPager) view;
    view = finder.findRequiredView(source, R.id.third_account, "field 'mThirdAccount'");
    target.mThirdAccount = (android.widget.LinearLayout) view;
  }

  /**
   * Nulls the same six fields that inject sets. The click listeners stay attached to the views.
   */
  public static void reset(com.renmelio.ksgb.fastread.module.login.MyAccountActivity5000001 target) {
    target.mWeChat = null;
    target.mQQ = null;
    target.mSina = null;
    target.mTabLayout = null;
    target.mPager = null;
    target.mThirdAccount = null;
  }
}
