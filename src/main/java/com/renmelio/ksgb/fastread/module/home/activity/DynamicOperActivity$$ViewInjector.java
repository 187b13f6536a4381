/*
 * Binds DynamicOperActivity's views after its layout is set. It stores the cover image view in
 * mCover and sends clicks on the skip button and the root view to the activity's onClick.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;

// Generated code from Butter Knife. Do not modify!
public class DynamicOperActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DynamicOperActivity target, Object source) {
    View view;
    // Butter Knife's findRequiredView throws, naming the field or method given, when the id is not
    // in the layout.
    view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mCover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.skip, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dynamic_root, "method 'onClick'");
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
   * Clears only mCover; the click listeners stay on their views.
   */
  public static void reset(DynamicOperActivity target) {
    target.mCover = null;
  }
}
