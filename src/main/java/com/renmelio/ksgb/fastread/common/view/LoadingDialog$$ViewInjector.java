/*
 * Fills LoadingDialog's spinner and message fields by id from the dialog's content view using
 * findRequiredView. reset sets both fields back to null.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;

public class LoadingDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renmelio.ksgb.fastread.common.view.LoadingDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mLoadingView = (LoadingView) view;
    view = finder.findRequiredView(source, R.id.loading_txt, "field 'mMsgTv'");
    target.mMsgTv = (TextView) view;
  }

  public static void reset(com.renmelio.ksgb.fastread.common.view.LoadingDialog target) {
    target.mLoadingView = null;
    target.mMsgTv = null;
  }
}
