/*
 * A rounded, outlined button that shows whether the current user follows the author of a comment,
 * and reacts to taps. One of the setData overloads binds a comment bean, or a raw user id and
 * follow state, then styles the label and colours from that state and hides the button on the
 * user's own comments. A tap on an author who is not followed goes to addFollow, which either
 * records that a login is pending or shows a follow message; a tap on a followed author opens a
 * confirmation dialog. While attached to a window, the view is registered on the default EventBus,
 * so a LoginEvent after a pending login calls addFollow again.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import io.reactivex.disposables.Disposable;

import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.dialog.DialogWrapper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.LoginEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookCommentBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sjj.alog.Log;

public final class FollowTextView extends SuperTextView {
   private final int gray;
   private final int green;
   private final AtomicReference<Disposable> followDispose;
   /**
    * 1 means following and 2 means mutual; any other value is treated as not following by both
    * setData and the click handler.
    */
   private int isFollow;
   private String userId;
   /**
    * Each non-null bean field keeps the last bean passed to its setData overload, and setFollow
    * writes new states back into every one of them.
    */
   private BookCommentBean bookCommentBean;
   private AnchorPushBookCommentBean anchorPushBookCommentBean;
   private AudioBookCommentBean audioBookCommentBean;
   private Activity activity;
   /**
    * Set when a follow is tried while logged out; handleLoginEvent uses it to retry after login.
    */
   private boolean needAutoLogin;
   private LoadingDialog loadingDialog;

   public final LoadingDialog getLoadingDialog() {
      return this.loadingDialog;
   }

   public final void setLoadingDialog(LoadingDialog loadingDialog) {
      this.loadingDialog = loadingDialog;
   }

   // Keeps the follow state of whichever comment bean is bound in sync
   private final void setFollow(int follow) {
      this.isFollow = follow;
      BookCommentBean bookCommentBean = this.bookCommentBean;
      if(bookCommentBean != null) {
         bookCommentBean.is_follow = follow;
      }

      AnchorPushBookCommentBean anchorPushBookCommentBean = this.anchorPushBookCommentBean;
      if(anchorPushBookCommentBean != null) {
         anchorPushBookCommentBean.is_follow = follow;
      }

      AudioBookCommentBean audioBookCommentBean = this.audioBookCommentBean;
      if(audioBookCommentBean != null) {
         audioBookCommentBean.is_follow = follow;
      }

   }

   /**
    * A null state counts as 0. For example, isOcuFollow 2 gives the gray 互相关注 label, and null or 0
    * gives the green + 关注 label.
    */
   public final void setData(Activity activity, String userId, Integer isOcuFollow) {
      this.activity = activity;
      this.userId = userId;
      int follow = isOcuFollow != null ? isOcuFollow.intValue() : 0;
      this.setFollow(follow);
      switch(follow) {
      case 1:
         this.setText("已关注");
         this.setTextColor(this.gray);
         this.setStrokeColor(this.gray);
         break;
      case 2:
         this.setText("互相关注");
         this.setStrokeColor(this.gray);
         this.setTextColor(this.gray);
         break;
      default:
         this.setText("+ 关注");
         this.setStrokeColor(this.green);
         this.setTextColor(this.green);
      }

      LogUtils.Companion.logi("userId:" + userId + "  isFollow:" + isOcuFollow);
      // The user's own comments get no follow button
      if(Objects.equals(userId, UserUtils.getUserId())) {
         DisplayUtils.invisible(this);
      } else {
         DisplayUtils.visible(this);
      }
   }

   /**
    * Stores the bean before delegating, so setFollow inside the call writes the state back into
    * it; a null bean gives a null user id, and then taps do nothing.
    */
   public final void setData(Activity activity, BookCommentBean bookCommentBean) {
      this.bookCommentBean = bookCommentBean;
      this.setData(activity, bookCommentBean != null ? bookCommentBean.user_id : null,
            bookCommentBean != null ? Integer.valueOf(bookCommentBean.is_follow) : null);
   }

   public final void setData(Activity activity, AnchorPushBookCommentBean anchorPushBookCommentBean) {
      this.anchorPushBookCommentBean = anchorPushBookCommentBean;
      this.setData(activity, anchorPushBookCommentBean != null ? anchorPushBookCommentBean.user_id : null,
            anchorPushBookCommentBean != null ? Integer.valueOf(anchorPushBookCommentBean.is_follow) : null);
   }

   public final void setData(Activity activity, AudioBookCommentBean audioBookCommentBean) {
      this.audioBookCommentBean = audioBookCommentBean;
      this.setData(activity, audioBookCommentBean != null ? audioBookCommentBean.user_id : null,
            audioBookCommentBean != null ? Integer.valueOf(audioBookCommentBean.is_follow) : null);
   }

   public FollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.gray = Color.parseColor("#DCDCDC");
      this.green = Color.parseColor("#00CF7A");
      this.followDispose = new AtomicReference<>();
      this.setStrokeWidth(DisplayUtils.dpToPx(0.3F));
      this.setCorner(DisplayUtils.dpToPx(12));
      // The handler reads userId and isFollow at tap time, so it follows the latest setData call.
      this.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Log.e("userId:" + FollowTextView.this.userId + "  isFollow:" + FollowTextView.this.isFollow);
            String userId = FollowTextView.this.userId;
            if(userId != null) {
               switch(FollowTextView.this.isFollow) {
               case 1:
               case 2:
                  // Already following: ask before unfollowing
                  new DialogWrapper(FollowTextView.this.activity)
                        .setContentView(R.layout.dialog_wrapper_title)
                        .setText(R.id.title, " 确认不再关注？")
                        .bindDismissBtn(R.id.dialog_cancel, 2131296815)
                        .setClick(R.id.dialog_sure, (Function2<View, DialogWrapper, Unit>) (view, dialogWrapper) -> {
                           // Confirming only closes the dialog and shows a toast; the follow state
                           // and the label stay as they are.
                           dialogWrapper.dismiss();
                           ToastUtil.showMessage("取消关注...");
                           return Unit.INSTANCE;
                        })
                        .show();
                  break;
               default:
                  // Reached for every state other than 1 or 2.
                  FollowTextView.this.addFollow(userId);
               }
            }
         }
      });
   }

   public FollowTextView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public FollowTextView(Context context) {
      this(context, (AttributeSet)null, 0);
   }

   /**
    * When logged out, this flags a pending follow so the next LoginEvent retries it; when logged
    * in, it clears the flag so a later login does not repeat the follow.
    */
   private final void addFollow(String userId) {
      if(!UserUtils.isLogin()) {
         this.needAutoLogin = true;
         ToastUtil.showMessage("跳转登录页面...");
      } else {
         this.needAutoLogin = false;
         ToastUtil.showMessage("关注...");
      }

   }

   /**
    * The dialog is created once with the first message and reused later without changing that
    * message; the cancel flag is applied again each time it is shown.
    */
   public final void showLoading(boolean cancel, String message) {
      if(this.loadingDialog == null) {
         this.loadingDialog = new LoadingDialog(this.activity, message);
         this.loadingDialog.setCancelable(cancel);
      }

      if(!this.loadingDialog.isShowing()) {
         this.loadingDialog.setCancelable(cancel);
         this.loadingDialog.show();
      }

   }

   public final void showLoading(String message) {
      this.showLoading(true, message);
   }

   /**
    * Shows a dialog that cannot be cancelled, with an empty message.
    */
   public final void showLoading() {
      this.showLoading(false, "");
   }

   /**
    * Does nothing when no dialog was created or it is already hidden.
    */
   public final void dismissLoading() {
      if(this.loadingDialog != null) {
         if(this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
         }
      }

   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Registration here pairs with unregistration on detach, so the view receives LoginEvent
      // only while it is in a window.
      EventBus.getDefault().register(this);
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Closes any loading dialog before the view leaves the window.
      this.dismissLoading();
      EventBus.getDefault().unregister(this);
   }

   /**
    * Delivered on the main thread, where addFollow can show its toast.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void handleLoginEvent(LoginEvent loginEvent) {
      // Resume the follow that was interrupted by the login prompt
      if(this.needAutoLogin) {
         this.addFollow(this.userId);
      }

   }
}
