/*
 * Wires MyAccountActivity's six views into its fields. Each of the three binding buttons gets a
 * listener that calls the activity's onClick, and reset drops the field references.
 */
package com.renmelio.ksgb.fastread.module.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;

// Generated code from Butter Knife. Do not modify!
public class MyAccountActivity$$ViewInjector {
  /**
   * Every lookup is a required lookup, so a layout without one of these ids fails here with the
   * given description, not later with a null field.
   */
  public static void inject(final ButterKnife.Finder finder, final com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity target, Object source) {
    View view;
    // A single local view variable carries each result. It is cast into the field, and a button
    // also gets a listener that passes the clicked view on, so onClick can switch on its id.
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
    // These three get no listener. A widget type in the layout that differs from the cast fails
    // with a ClassCastException.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (androidx.viewpager.widget.ViewPager) view;
    view = finder.findRequiredView(source, R.id.third_account, "field 'mThirdAccount'");
    target.mThirdAccount = (android.widget.LinearLayout) view;
  }

  /**
   * Clears exactly the fields that inject assigned. The listeners set on the views are not
   * removed.
   */
  public static void reset(com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity target) {
    target.mWeChat = null;
    target.mQQ = null;
    target.mSina = null;
    target.mTabLayout = null;
    target.mPager = null;
    target.mThirdAccount = null;
  }
}
