/*
 * Presenter base that holds the attached view between attachView and detachView, and builds an Rx
 * transformer that is cut off by a lifecycle subject passed to its constructor.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.Subject;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class ReaderCoreBaseMvpPresenter<V extends ReaderCoreIMvpView> implements ReaderCoreIMvpPresenter<V> {

    protected V mMvpView;
    public Subject<Integer> lifeCyclerSubject;

    /**
     * The subject may be null, in which case asyncRequest applies no cut-off.
     */
    public ReaderCoreBaseMvpPresenter(Subject<Integer> mSubject) {
        this.lifeCyclerSubject = mSubject;
    }

    /**
     * @param mvpView View
     */
    @Override
    public void attachView(V mvpView) {
        this.mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        this.mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public ReaderCoreIMvpView getMvpView() {
        return mMvpView;
    }

    /**
     * Subscribes on computation and delivers on the main thread; when a subject is present it also
     * completes at the subject's first emission. The choice is made each time this method is
     * called.
     */
    public <T> ObservableTransformer<T, T> asyncRequest() {//异步请求的时候，destory后不需要回调，进行取消
        return lifeCyclerSubject == null ? upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                : upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .takeUntil((ObservableSource) lifeCyclerSubject);
    }
}
