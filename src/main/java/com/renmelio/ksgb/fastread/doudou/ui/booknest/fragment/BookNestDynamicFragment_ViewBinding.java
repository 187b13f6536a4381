/*
 * Binds the views of BookNestDynamicFragment's layout into that fragment's fields and wires the
 * leave-message button to its onViewClicked handler. unbind later undoes both. The constructor
 * resolves each of the ten view ids from the source view through Utils, which throws if a view is
 * absent or of the wrong type, so the layout must contain every one of them. One instance serves
 * one bind/unbind cycle: after unbind the target is cleared and a second call throws.
 */
package com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BookNestDynamicFragment_ViewBinding implements Unbinder {
  private BookNestDynamicFragment target;

  /**
   * Held apart from the target's buttonLeaveMessage field, so unbind can still detach the click
   * listener after that field has been nulled.
   */
  private View buttonLeaveMessageClickView;

  @UiThread
  public BookNestDynamicFragment_ViewBinding(final BookNestDynamicFragment target, View source) {
    this.target = target;

    View view;
    target.RecyclerViewMessagelist = Utils.findRequiredViewAsType(source, R.id.RecyclerView_Messagelist, "field 'RecyclerViewMessagelist'", RecyclerView.class);
    target.RecyclerViewMyCommentsList = Utils.findRequiredViewAsType(source, R.id.RecyclerView_MyCommentsList, "field 'RecyclerViewMyCommentsList'", RecyclerView.class);
    target.RecyclerViewMessageBoardlist = Utils.findRequiredViewAsType(source, R.id.RecyclerView_messageBoardlist, "field 'RecyclerViewMessageBoardlist'", RecyclerView.class);
    target.textViewToCommeny = Utils.findRequiredViewAsType(source, R.id.textView_ToCommeny, "field 'textViewToCommeny'", TextView.class);
    target.messageboardTv = Utils.findRequiredViewAsType(source, R.id.messageboard_tv, "field 'messageboardTv'", TextView.class);
    target.smartRefreshLayoutRecentRead = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_recentRead, "field 'smartRefreshLayoutRecentRead'", SmartRefreshLayout.class);
    target.textViewMyComments = Utils.findRequiredViewAsType(source, R.id.textView_My_comments, "field 'textViewMyComments'", TextView.class);
    // The view is looked up first as a plain View and then cast, because the same instance is both
    // stored in the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.button_leave_message, "field 'buttonLeaveMessage' and method 'onViewClicked'");
    target.buttonLeaveMessage = Utils.castView(view, R.id.button_leave_message, "field 'buttonLeaveMessage'", ImageView.class);
    buttonLeaveMessageClickView = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap normally calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.textViewCommentEmpty = Utils.findRequiredViewAsType(source, R.id.textView_commentEmpty, "field 'textViewCommentEmpty'", TextView.class);
    target.textViewLeaveEmpty = Utils.findRequiredViewAsType(source, R.id.textView_leaveEmpty, "field 'textViewLeaveEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookNestDynamicFragment target = this.target;
    // Copying the target to a local and nulling the field before clearing views makes a repeated
    // unbind fail fast instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RecyclerViewMessagelist = null;
    target.RecyclerViewMyCommentsList = null;
    target.RecyclerViewMessageBoardlist = null;
    target.textViewToCommeny = null;
    target.messageboardTv = null;
    target.smartRefreshLayoutRecentRead = null;
    target.textViewMyComments = null;
    target.buttonLeaveMessage = null;
    target.textViewCommentEmpty = null;
    target.textViewLeaveEmpty = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps the fragment reachable.
    buttonLeaveMessageClickView.setOnClickListener(null);
    buttonLeaveMessageClickView = null;
  }
}
