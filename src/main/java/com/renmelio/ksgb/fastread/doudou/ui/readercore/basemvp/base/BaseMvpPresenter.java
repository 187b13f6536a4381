package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base;

import b.a.ObservableSource;
import b.a.ObservableTransformer;
import b.a.a.b.AndroidSchedulers;
import b.a.h.Schedulers;
import b.a.i.b_2;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.IMvpView;

public class BaseMvpPresenter<V extends IMvpView> implements IMvpPresenter<V>{

    protected V mMvpView;
    /**
     * May be null; asyncRequest then skips the lifecycle binding.
     */
    public b_2<Integer> lifeCyclerSubject;

    public BaseMvpPresenter(b_2<Integer> lifeCyclerSubject) {
        this.lifeCyclerSubject = lifeCyclerSubject;
    }

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        // Cleared on detach, so async callbacks should check isViewAttached before touching
        // mMvpView.
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public IMvpView getMvpView() {
        return mMvpView;
    }

    public <T> ObservableTransformer<T, T> asyncRequest() {
        //异步请求后切回主线程，有生命周期时随其解绑
        if(lifeCyclerSubject == null){
            return upstream -> upstream.b(Schedulers.a())
                    .a(AndroidSchedulers.a());
        }else{
            return upstream -> upstream.b(Schedulers.a())
                    .a(AndroidSchedulers.a())
                    .b((ObservableSource<Integer>) lifeCyclerSubject);
        }
    }
}
