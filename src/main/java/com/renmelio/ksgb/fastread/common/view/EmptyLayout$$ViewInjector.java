/*
 * Binds the four child views of an EmptyLayout to its package-private fields by id and sends taps
 * on the retry container to its onClick method. reset sets those same fields back to null. Each
 * lookup uses the finder's findRequiredView, passing a description that names the field it fills.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;

public class EmptyLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renmelio.ksgb.fastread.common.view.EmptyLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_net_error, "field 'mTvEmptyMessage'");
    target.mTvEmptyMessage = (TextView) view;
    // One view both fills mRlEmptyContainer and gets a click listener. A tap on the error or
    // no-data panel therefore reaches EmptyLayout.onClick, which calls any registered retry
    // listener.
    view = finder.findRequiredView(source, R.id.rl_empty_container, "field 'mRlEmptyContainer' and method 'onClick'");
    target.mRlEmptyContainer = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.empty_loading, "field 'mEmptyLoading'");
    target.mEmptyLoading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (FrameLayout) view;
  }

  public static void reset(com.renmelio.ksgb.fastread.common.view.EmptyLayout target) {
    target.mTvEmptyMessage = null;
    target.mRlEmptyContainer = null;
    target.mEmptyLoading = null;
    target.mEmptyLayout = null;
  }
}
