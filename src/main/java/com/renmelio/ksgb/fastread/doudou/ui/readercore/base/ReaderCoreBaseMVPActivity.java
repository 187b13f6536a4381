/*
 * Activity base that binds an MVP presenter: initData gets one from bindPresenter and attaches
 * this activity to it, and onDestroy detaches it and emits ACTION_DESTORY on mLifeCyclerSubject.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public abstract class ReaderCoreBaseMVPActivity<T extends BaseContract.BasePresenter>
        extends com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity {
    protected T mPresenter;
    public Subject<Integer> mLifeCyclerSubject = PublishSubject.create();
    public static int ACTION_DESTORY = 9;

    @Override
    protected void initView() {
        initWidget();
        initClick();
    }

    @Override
    protected void initData() {
        attachView(bindPresenter());
    }

    protected void initWidget(){
    }

    /**
     * Must return non-null, because attachView calls attachView on the result directly.
     */
    protected abstract T bindPresenter();

    private void attachView(T presenter) {
        this.mPresenter = presenter;
        mPresenter.attachView(this);
    }

    protected void initClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mLifeCyclerSubject != null) {
            // Ends streams that use this subject as their cut-off.
            mLifeCyclerSubject.onNext(ACTION_DESTORY);
        }
    }


}
