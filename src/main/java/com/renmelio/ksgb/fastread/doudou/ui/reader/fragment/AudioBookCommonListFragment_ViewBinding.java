/*
 * Binds the fragment's six annotated view fields to the matching views found by id in the inflated
 * layout, and sets them back to null on unbind. The constructor does all the lookups at once, and
 * unbind may run only once per binding.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AudioBookCommonListFragment_ViewBinding implements Unbinder {
  private AudioBookCommonListFragment target;

  @UiThread
  public AudioBookCommonListFragment_ViewBinding(AudioBookCommonListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has a different type, so a layout change shows up at bind time.
    target.textViewMessageBoard = Utils.findRequiredViewAsType(source, R.id.textView_message_board, "field 'textViewMessageBoard'", TextView.class);
    target.textViewAddComment = Utils.findRequiredViewAsType(source, R.id.textViewAddComment, "field 'textViewAddComment'", TextView.class);
    target.RecyclerViewComment = Utils.findRequiredViewAsType(source, R.id.RecyclerView_comment, "field 'RecyclerViewComment'", RecyclerView.class);
    target.linearLayoutCommentEmpty = Utils.findRequiredViewAsType(source, R.id.linearLayout_commentEmpty, "field 'linearLayoutCommentEmpty'", TextView.class);
    target.linearLayoutCommentView = Utils.findRequiredViewAsType(source, R.id.linearLayout_commentView, "field 'linearLayoutCommentView'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBookCommonListFragment target = this.target;
    // A second unbind throws because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first marks the binding as used before the fields are nulled.
    this.target = null;

    // Nulling the fields lets the views be released after the fragment's view is gone.
    target.textViewMessageBoard = null;
    target.textViewAddComment = null;
    target.RecyclerViewComment = null;
    target.linearLayoutCommentEmpty = null;
    target.linearLayoutCommentView = null;
    target.smartRefreshLayout = null;
  }
}
