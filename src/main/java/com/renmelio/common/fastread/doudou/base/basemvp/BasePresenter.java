package com.renmelio.common.fastread.doudou.base.basemvp;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

/**
 * Base of D's presenters: requests run on the IO scheduler, answer on the main thread and stop
 * when the screen's lifecycle subject emits (a null subject never stops them).
 */
public class BasePresenter<V extends BaseView> {
    protected V mMvpView;
    protected final Subject lifecycle;
    /** The same subject, under the name the book module's presenters use. */
    protected final Subject lifeCyclerSubject;

    public BasePresenter(Subject lifecycle) {
        this.lifecycle = lifecycle;
        this.lifeCyclerSubject = lifecycle;
    }

    public void attachView(V view) {
        mMvpView = view;
    }

    public void detachView() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    @SuppressWarnings("unchecked")
    public <T> ObservableTransformer<T, T> asyncRequest() {
        return observable -> {
            observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            return lifecycle == null ? observable : observable.takeUntil(lifecycle);
        };
    }
}
