/*
 * Binds SignInActivity's views by id. inject looks up each required view in source, casts it and
 * stores it in the activity field. It also routes clicks on the sign-in button and the back view
 * to onViewClicked. reset nulls the three view fields; the back view has no field, so there is
 * nothing to clear for it.
 */
package com.renmelio.ksgb.fastread.module.signin.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;

public class SignInActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignInActivity target, Object source) {
    View view;
    // The description string names the binding in the error raised when the id is not found in
    // source.
    view = finder.findRequiredView(source, R.id.grid_sign, "field 'gridSign'");
    target.gridSign = (GridView) view;
    view = finder.findRequiredView(source, R.id.immediately_sign_in, "field 'immediatelySignIn' and method 'onViewClicked'");
    target.immediatelySignIn = (SuperTextView) view;
    // Both listeners pass the clicked view on, and onViewClicked switches on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.mTvContinueSignIn = (TextView) finder.findRequiredView(source, R.id.tv_continue_sign, "field 'mTvContinueSignIn'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(SignInActivity target) {
    target.gridSign = null;
    target.immediatelySignIn = null;
    target.mTvContinueSignIn = null;
  }
}
