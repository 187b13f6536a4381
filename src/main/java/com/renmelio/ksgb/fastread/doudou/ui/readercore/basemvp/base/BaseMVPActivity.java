package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseContract;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Screen with a presenter: processLogic binds the presenter of bindPresenter() to this view;
 * onDestroy detaches it and sends ACTION_DESTORY on mLifeCyclerSubject, which ends the
 * presenter's requests.
 */
public abstract class BaseMVPActivity<T extends BaseContract.BasePresenter> extends BaseActivity {

    public static final int ACTION_DESTORY = 9;

    protected T mPresenter;

    public Subject<Integer> mLifeCyclerSubject = PublishSubject.create();

    protected abstract T bindPresenter();

    /** A presenter made without a lifecycle subject; the reader binds its own in bindPresenter. */
    protected T createPresenter() {
        return null;
    }

    public T getPresenter() {
        return mPresenter;
    }

    /** The screen's layout; the same as getContentId unless a screen names another. */
    protected int getLayoutId() {
        return getContentId();
    }

    public void showLoading() {
    }

    public void showError(String msg) {
    }

    public void complete() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void processLogic() {
        mPresenter = bindPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mLifeCyclerSubject.onNext(ACTION_DESTORY);
    }
}
