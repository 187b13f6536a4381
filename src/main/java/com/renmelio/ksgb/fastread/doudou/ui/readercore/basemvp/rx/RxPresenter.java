/*
 * Holds the attached view and gathers subscriptions into one CompositeDisposable, so that
 * detachView can drop the view and cancel all pending work at once.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseContract;

public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {

    protected T mView;

    protected CompositeDisposable mDisposable;

    protected void unSubscribe() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    protected void addDisposable(Disposable subscription) {
        if (mDisposable == null) {
            // Created on the first add, so a presenter that never subscribes has nothing to
            // dispose.
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {

        this.mView = null;
        // Once disposed, RxJava's CompositeDisposable disposes any disposable added to it later
        // straight away.
        unSubscribe();

    }
}
