/*
 * Base presenter that holds the attached view and a lazily created CompositeDisposable. Subclasses
 * register subscriptions through addDisposable, and detachView drops the view and disposes all of
 * them.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseContract;

public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {
    protected T mView;
    protected CompositeDisposable mDisposable;


    /**
     * dispose, unlike clear, leaves the composite disposed for good. RxJava then disposes anything
     * added to it afterwards at once.
     */
    protected void unSubscribe() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }


    protected void addDisposable(Disposable disposable) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    @Override
    public void attachView(T view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        unSubscribe();
    }
}
