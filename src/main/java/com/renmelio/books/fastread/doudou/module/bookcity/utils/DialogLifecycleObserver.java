/*
 * Binds an UnlockChapterDialog to its activity's lifecycle, working directly on the dialog's flag,
 * success, timer and loading view.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.utils;

import io.reactivex.disposables.Disposable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import sjj.alog.Log;

public final class DialogLifecycleObserver implements LifecycleObserver {
    final UnlockChapterDialog dialog;

    @OnLifecycleEvent(
            value = Lifecycle.Event.ON_DESTROY
    )
    public final void onDestroy() {
        // When the activity is destroyed, the ad state returns to idle and the pending 30-second
        // timeout is disposed.
        dialog.flag.lazySet(dialog.IDLE);
        dialog.dismissLoading();
        Disposable disposable = dialog.timerDispose;
        if (disposable != null) {
            disposable.dispose();
        }

    }

    @OnLifecycleEvent(
            value = Lifecycle.Event.ON_RESUME
    )
    public final void onResume() {
        Log.i("onResume success:" + dialog.success);
        // success is set once an ad has loaded or a video was shown. It is cleared first, so the
        // chapter plays only once; then the dialog closes and this observer detaches.
        if (dialog.success) {
            dialog.success = false;
            dialog.getPlay().invoke();
            dialog.dismiss();
            dialog.dismissLoading();
            dialog.getActivity().getLifecycle().removeObserver((LifecycleObserver)this);
            Disposable disposable = dialog.timerDispose;
            if (disposable != null) {
                disposable.dispose();
            }

        }

    }

    DialogLifecycleObserver(UnlockChapterDialog dialog) {
        this.dialog = dialog;
    }
}
