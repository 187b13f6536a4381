/*
 * Binds a PersonFragment to the views of its inflated layout and later releases them. inject finds
 * eleven views by resource id in the given source, casts each one to the type of the matching
 * fragment field and stores it. It then attaches a click listener to nine other views, and each
 * listener forwards the click to the fragment's single onClick method, which tells the views apart
 * by id. reset clears the eleven field references again. inject must run after the layout is
 * inflated and before any of these fields are read.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;

public class PersonFragment$$ViewInjector {
  /**
   * The finder resolves each id against source, here the fragment's root view. Every lookup is
   * required, so a layout that lacks one of these ids makes ButterKnife throw rather than leave
   * the field null. The quoted description names the field or method in that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.renmelio.ksgb.fastread.module.home.fragment.PersonFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_img, "field 'mHeaderImg'");
    target.mHeaderImg = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_id, "field 'mUserId'");
    target.mUserId = (TextView) view;
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = (TextView) view;
    view = finder.findRequiredView(source, R.id.cache_size, "field 'mCacheSize'");
    target.mCacheSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TitlebarView) view;
    view = finder.findRequiredView(source, R.id.switch_version, "field 'mSwitchVersion'");
    target.mSwitchVersion = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_place_holder, "field 'mTitlePlaceHolder'");
    // mTitlePlaceHolder is declared as a plain View, so no cast is needed.
    target.mTitlePlaceHolder = view;
    // This does the same lookup and cast as above in one statement and leaves the shared view
    // variable untouched.
    target.mIvDot = (ImageView) finder.findRequiredView(source, R.id.iv_dot, "field 'mIvDot'");
    target.mTvDay = (TextView) finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay'");
    // Click-only views are wired up but never stored, so the fragment has no field for them.
    view = finder.findRequiredView(source, R.id.charge, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // target is final so that the anonymous listener can capture it. The clicked view is
          // passed through so that the fragment's switch on its id picks the action.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.account, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_sign, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_discuss, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sex_select, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.clear_cache, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.about_us, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.version_update_control, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.feedback, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the eleven view fields are nulled. The click listeners set in inject stay on their views,
   * and any fragment code that reads these fields afterwards sees null.
   */
  public static void reset(com.renmelio.ksgb.fastread.module.home.fragment.PersonFragment target) {
    target.mHeaderImg = null;
    target.mUserName = null;
    target.mUserId = null;
    target.mBalance = null;
    target.mCacheSize = null;
    target.mSwipeRefresh = null;
    target.mTitle = null;
    target.mSwitchVersion = null;
    target.mTitlePlaceHolder = null;
    target.mIvDot = null;
    target.mTvDay = null;
  }
}
