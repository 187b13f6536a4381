package com.renmelio.ksgb.fastread.base.basemvp;

/**
 * Holds the view between attachView and detachView; callbacks check isViewAttached first.
 */
public class BaseMvpPresenter<V> {
    protected V mMvpView;

    public void attachView(V view) {
        mMvpView = view;
    }

    public void detachView() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }
}
