/*
 * Base presenter that holds the attached view between attachView and detachView and supplies an Rx
 * transformer for background requests. Because detachView nulls the view, code handling async
 * results should check isViewAttached before using it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.IMvpView;

public class BaseMvpPresenter<V extends IMvpView> implements IMvpPresenter<V>{

    protected V mMvpView;
    /**
     * When null, asyncRequest skips the lifecycle cutoff.
     */
    public Subject<Integer> lifeCyclerSubject;

    public BaseMvpPresenter(Subject<Integer> lifeCyclerSubject) {
        this.lifeCyclerSubject = lifeCyclerSubject;
    }

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public IMvpView getMvpView() {
        return mMvpView;
    }

    /**
     * Work subscribes on the computation scheduler and is delivered on the main thread; with a
     * lifecycle subject, the stream ends as soon as that subject emits any value, so later results
     * are never delivered.
     */
    public <T> ObservableTransformer<T, T> asyncRequest() {
        //异步请求后切回主线程，有生命周期时随其解绑
        if(lifeCyclerSubject == null){
            return upstream -> upstream.subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
        }else{
            return upstream -> upstream.subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeUntil((ObservableSource<Integer>) lifeCyclerSubject);
        }
    }
}
