/*
 * Puts CommentActivity's text field and submit button into its fields and sends button clicks to
 * onViewClicked; reset nulls both fields.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;

public class CommentActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final CommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_info, "field 'editInfo'");
    target.editInfo = (EditText) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = (Button) view;
    // The click goes through the final target, which is the activity passed to inject.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(CommentActivity target) {
    target.editInfo = null;
    target.submit = null;
  }
}
