/*
 * Keeps the presenter's view between attachView and detachView and supplies a transformer that
 * subscribes on the io scheduler and delivers on the main thread, ending the stream at the
 * lifecycle subject's first emission when a subject was given.
 */
package com.renmelio.ksgb.fastread.doudou.base.basemvp;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

public class BaseMvpPresenter<V> {
    protected V mMvpView;
    /**
     * May be null; asyncRequest then does not bind to a lifecycle.
     */
    protected Subject<Integer> lifeCyclerSubject;

    public BaseMvpPresenter(Subject<Integer> lifeCyclerSubject) {
        this.lifeCyclerSubject = lifeCyclerSubject;
    }

    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    /**
     * After this isViewAttached is false; results arriving later must check it before touching
     * mMvpView.
     */
    public void detachView() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public <T> ObservableTransformer<T, T> asyncRequest() {
        if (lifeCyclerSubject == null) {
            return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject);
    }
}
