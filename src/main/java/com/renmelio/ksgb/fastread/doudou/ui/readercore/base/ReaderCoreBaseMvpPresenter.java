package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

import b.a.a.b.a_2;
import b.a.i.b_2;
import b.a.m;
import b.a.n;

public class ReaderCoreBaseMvpPresenter<V extends ReaderCoreIMvpView> implements ReaderCoreIMvpPresenter<V> {

    protected V mMvpView;
    public b_2<Integer> lifeCyclerSubject;

    /**
     * mSubject may be null. asyncRequest() then applies only the schedulers and is never cut off
     * by destroy.
     */
    public ReaderCoreBaseMvpPresenter(b_2<Integer> mSubject) {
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

    /**
     * Results arriving after detachView must check this before touching the view.
     */
    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public ReaderCoreIMvpView getMvpView() {
        return mMvpView;
    }

    public <T> n<T, T> asyncRequest() {//异步请求的时候，destory后不需要回调，进行取消
        return lifeCyclerSubject == null ? upstream -> upstream.b(b.a.h.a_2.a()).a(a_2.a())
                : upstream -> upstream.b(b.a.h.a_2.a()).a(a_2.a())
                .b((m) lifeCyclerSubject);
    }
}
