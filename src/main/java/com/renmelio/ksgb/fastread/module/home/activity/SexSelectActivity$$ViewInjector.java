/*
 * Binds the two avatar views of SexSelectActivity: inject looks up each required view by id,
 * stores it in the matching field and routes its clicks to the target's onClick, while reset
 * clears both fields.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;

public class SexSelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SexSelectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.male_icon, "field 'mMaleIcon' and method 'onClick'");
    target.mMaleIcon = (CircleImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.female_icon, "field 'mFemaleIcon' and method 'onClick'");
    target.mFemaleIcon = (CircleImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls both fields so the activity stops holding the views after unbinding.
   */
  public static void reset(SexSelectActivity target) {
    target.mMaleIcon = null;
    target.mFemaleIcon = null;
  }
}
