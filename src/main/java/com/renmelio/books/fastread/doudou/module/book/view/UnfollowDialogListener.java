/*
 * Handles the confirm tap of the unfollow dialog as a Kotlin two-argument function. It closes the
 * dialog, asks IBookClubService to remove the follow, and on success resets the FollowTextView to
 * state 0, repaints it and posts a FollowEvent. The request is stored in the view's followDispose,
 * so it is cancelled on detach and replaced by any newer follow request.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.dialog.DialogWrapper;
import com.renmelio.common.fastread.doudou.common.business.event.FollowEvent;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IBookClubService;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import sjj.alog.Log;

// Confirm button of the unfollow dialog: removes the follow and refreshes the button.
final class UnfollowDialogListener extends Lambda implements Function2 {
    final FollowTextView followTextView;
    final String userId;

    @Override
    public Object invoke(Object view, Object dialogWrapper) {
        invoke((View) view, (DialogWrapper) dialogWrapper);
        return Unit.INSTANCE;
    }

    public final void invoke(final View view, final DialogWrapper dialogWrapper) {
        // Dismissed before the service lookup, so the dialog closes even when no service is found.
        dialogWrapper.dismiss();
        final IBookClubService provider = ARouter.getInstance().navigation(IBookClubService.class);
        if(provider != null) {
            followTextView.showLoading();
            final Disposable disposable = provider.delFollow(this.userId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                public final void accept(Object it) {
                    final UnfollowDialogListener listener = UnfollowDialogListener.this;
                    listener.followTextView.dismissLoading();
                    // The response value is ignored; success alone means the user is no longer
                    // followed.
                    listener.followTextView.setFollow(0);
                    listener.followTextView.setData(listener.followTextView.activity, listener.userId, listener.followTextView.isFollow);
                    EventBus.getDefault().post(new FollowEvent(listener.followTextView.isFollow, listener.userId));
                    ToastUtil.showMessage("已取消关注");
                }
            }, new Consumer<Throwable>() {
                public final void accept(Throwable it) {
                    final UnfollowDialogListener listener = UnfollowDialogListener.this;
                    // On failure the view keeps its previous followed state and label.
                    listener.followTextView.dismissLoading();
                    Log.e("ERROR", it);
                    ToastUtil.showMessage(it);
                }
            });
            DisposableHelper.set(followTextView.followDispose, disposable);
        }

    }

    UnfollowDialogListener(final FollowTextView followTextView, final String userId) {
        // Arity 2 matches the view and dialog arguments.
        super(2);
        this.followTextView = followTextView;
        this.userId = userId;
    }
}
