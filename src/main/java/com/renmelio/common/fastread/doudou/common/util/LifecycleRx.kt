package com.renmelio.common.fastread.doudou.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A request of a screen part (fragment, activity): it runs on the IO scheduler, answers on the
 * main thread and stops when the owner is destroyed, so no answer reaches a destroyed view.
 */
fun <T> untilDestroy(owner: LifecycleOwner): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
    upstream.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .takeUntil(destroyed(owner))
}

private fun destroyed(owner: LifecycleOwner): Observable<Any> = Observable.create<Any> { emitter ->
    AndroidSchedulers.mainThread().scheduleDirect {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            emitter.onNext(Unit)
            return@scheduleDirect
        }
        val observer = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                owner.lifecycle.removeObserver(this)
                emitter.onNext(Unit)
            }
        }
        owner.lifecycle.addObserver(observer)
        emitter.setCancellable { AndroidSchedulers.mainThread().scheduleDirect { owner.lifecycle.removeObserver(observer) } }
    }
}
