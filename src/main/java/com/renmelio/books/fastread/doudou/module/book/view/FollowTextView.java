/*
 * Renders a follow button for a comment author and runs the follow and unfollow round trip.
 * setData stores the target user and state, paints one of three labels and hides the button on the
 * signed-in user's own entries. A click either calls addFollow or opens a confirm dialog whose
 * UnfollowDialogListener unfollows. Both paths keep one request at a time in the shared
 * followDispose, show a loading dialog, write the new state into the bound bean through setFollow,
 * repaint through setData and post a FollowEvent. A follow tapped while logged out goes to login
 * first and resumes from handleLoginEvent while the view is attached and registered on EventBus.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookCommentBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean;
import com.renmelio.common.fastread.doudou.common.business.dialog.DialogWrapper;
import com.renmelio.common.fastread.doudou.common.business.event.FollowEvent;
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IBookClubService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sjj.alog.Log;

public final class FollowTextView extends SuperTextView {
    /**
     * Holds the follow or unfollow subscription in flight; DisposableHelper.set disposes the old
     * one when a new request starts, and onDetachedFromWindow disposes and clears it.
     * UnfollowDialogListener writes into this same slot.
     */
    final AtomicReference<Disposable> followDispose = new AtomicReference<>();
    /**
     * Set by setData and used as the host for the loading dialog and the unfollow confirm dialog,
     * so setData must run before a click.
     */
    Activity activity;
    String userId;
    // 0: not followed, 1: followed, 2: mutual follow
    int isFollow;
    /**
     * Each field keeps the last bean passed to the matching setData overload; setFollow writes the
     * follow state back into each non-null one, so a rebound item shows the latest state.
     */
    private BookCommentBean bookCommentBean;
    private AnchorPushBookCommentBean anchorPushBookCommentBean;
    private AudioBookCommentBean audioBookCommentBean;
    private final int gray = Color.parseColor("#DCDCDC");
    private final int green = Color.parseColor("#00CF7A");
    /**
     * Set to true only when a follow is attempted while logged out; handleLoginEvent then retries
     * the follow, and a logged-in addFollow clears the flag.
     */
    private boolean needAutoLogin;
    /**
     * Created lazily by the first showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    /**
     * Updates the view's state and mirrors it into every bound bean; it does not repaint, so
     * callers follow it with setData.
     */
    final void setFollow(final int value) {
        this.isFollow = value;
        if (this.bookCommentBean != null) {
            this.bookCommentBean.is_follow = value;
        }

        if (this.anchorPushBookCommentBean != null) {
            this.anchorPushBookCommentBean.is_follow = value;
        }

        if (this.audioBookCommentBean != null) {
            this.audioBookCommentBean.is_follow = value;
        }

    }

    /**
     * Without a login, this sets needAutoLogin and opens the login route instead of calling the
     * service. If the service lookup returns null, nothing happens and no loading dialog appears.
     */
    final void addFollow(final String userId) {
        if(!UserUtils.isLogin()) {
            this.needAutoLogin = true;
            ARouterUtils.toActivity("/personal/personal_login_flash");
        }else{
            this.needAutoLogin = false;
            final IBookClubService provider = ARouter.getInstance().navigation(IBookClubService.class);
            if(provider != null) {
                final IBookClubService service = provider;
                this.showLoading();
                final Disposable disposable = service.addFollow(userId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    public final void accept(Boolean it) {
                        final FollowTextView view = FollowTextView.this;
                        // A true result means the other user follows back, so the state becomes 2
                        // (mutual); false gives 1.
                        setFollow(it.booleanValue() ? 2 : 1);
                        ToastUtil.showMessage("关注成功");
                        view.dismissLoading();
                        // Repaints from the new state, passing the stored activity and the same
                        // userId so only the label and colors change.
                        view.setData(FollowTextView.this.activity, userId, Integer.valueOf(view.isFollow));
                        // Lets other views that show the same user update their own state.
                        EventBus.getDefault().post(new FollowEvent(view.isFollow, userId));
                    }
                }, new Consumer<Throwable>() {
                    // On failure the follow state and label stay as they were; only the spinner
                    // closes and the error is shown.
                    public final void accept(Throwable it) {
                        final FollowTextView view = FollowTextView.this;
                        view.dismissLoading();
                        Log.e("ERROR", it);
                        ToastUtil.showMessage(it);
                    }
                });
                // Replaces and disposes any earlier pending request, so after rapid clicks only
                // the latest response updates the view.
                DisposableHelper.set(this.followDispose, disposable);
            }
        }
    }

    /**
     * A null bean gives a null userId and state 0, so the button shows the follow label and clicks
     * do nothing.
     */
    public final void setData(final Activity activity, final BookCommentBean data) {
        this.bookCommentBean = data;
        this.setData(activity, data != null?data.user_id:null, data != null?Integer.valueOf(data.is_follow): null);
    }

    public final void setData(final Activity activity, final AnchorPushBookCommentBean data) {
        this.anchorPushBookCommentBean = data;
        this.setData(activity, data != null?data.user_id:null, data != null?Integer.valueOf(data.is_follow): null);
    }

    public final void setData(final Activity activity, final AudioBookCommentBean data) {
        this.audioBookCommentBean = data;
        this.setData(activity, data != null?data.user_id:null, data != null?Integer.valueOf(data.is_follow): null);
    }

    /**
     * For example, data 1 paints the followed label in gray, 2 paints the mutual label in gray,
     * and null, 0 or any other value paints the green follow label. isFollow becomes data, or 0
     * when data is null. The null checks come first, so the Integer is never unboxed while null.
     */
    public final void setData(final Activity activity, final String userId, final Integer data) {
        this.activity = activity;
        this.userId = userId;
        this.setFollow(data != null?data:0);
        if(data == null || data != 1) {
            if(data == null || data != 2) {
                this.setText("+ 关注");
                this.setStrokeColor(this.green);
                this.setTextColor(this.green);
            } else {
                this.setText("互相关注");
                this.setStrokeColor(this.gray);
                this.setTextColor(this.gray);
            }
        } else {
            this.setText("已关注");
            this.setTextColor(this.gray);
            this.setStrokeColor(this.gray);
        }

        Log.i("userId:" + userId + "  isFollow:" + data);
        // no follow button on the current user's own entries
        if (Intrinsics.areEqual(userId, UserUtils.getUserId())) {
            DisplayUtils.invisible(this);
        } else {
            DisplayUtils.visible(this);
        }
    }

    @Override
    protected  void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration enables handleLoginEvent and must be balanced by the unregister in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    protected  void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.dismissLoading();
        // Disposing drops the pending callback so it cannot repaint or show dialogs for a detached
        // view; getAndSet clears the slot so a later DisposableHelper.set starts fresh.
        final Disposable pending = this.followDispose.getAndSet(null);
        if (pending != null) {
            pending.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void handleLoginEvent(final LoginEvent loginEvent) {
        // Only resumes a follow the user started while logged out; other login events are ignored.
        if (this.needAutoLogin) {
            this.addFollow(userId);
        }
    }

    public final LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public final void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * msg is used only when the dialog is first created; later calls reuse that dialog and ignore
     * a new msg, while cancel is reapplied on each show. The activity from setData must already be
     * set.
     */
    public final void showLoading(final boolean cancel, final String msg) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.activity, msg);
            this.loadingDialog.setCancelable(cancel);
        }

        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.setCancelable(cancel);
            this.loadingDialog.show();
        }

    }

    public final void showLoading(final String msg) {
        this.showLoading(true, msg);
    }

    public final void showLoading() {
        // Not cancelable, so the user cannot dismiss it while a follow request runs.
        this.showLoading(false, "");
    }

    public final void dismissLoading() {
        if (this.loadingDialog != null) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }

    }

    public FollowTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The outline is a 0.3dp stroke with 12dp corners; the colors come later from setData.
        this.setStrokeWidth(DisplayUtils.dpToPx(0.3F));
        this.setCorner(DisplayUtils.dpToPx(12));
        this.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Log.e("userId:" + FollowTextView.this.userId + "  isFollow:" + FollowTextView.this.isFollow);
                final String user_Id = FollowTextView.this.userId;
                // No click action until setData has supplied a user id.
                if (user_Id != null) {
                    // Values 1 and 2 both count as following; 0 and any other value start a
                    // follow.
                    switch (FollowTextView.this.isFollow) {
                        case 1:
                        case 2:
                            // already following: confirm before unfollowing
                            (new DialogWrapper(FollowTextView.this.activity)).setContentView(R.layout.dialog_wrapper_title).setText(R.id.title, " 确认不再关注？").bindDismissBtn(R.id.dialog_cancel, R.id.close).setClick(R.id.dialog_sure, new UnfollowDialogListener(FollowTextView.this, user_Id)).show();
                            break;
                        default:
                            FollowTextView.this.addFollow(user_Id);
                            break;
                    }
                }

            }
        });
    }

    public FollowTextView(Context context) {
        // Both short constructors pass defStyleAttr 0, so every instance gets the same outline and
        // click handling.
        this(context, null, 0);
    }

    public FollowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
