/*
 * Presenter contract that binds a view through attachView and releases it through detachView.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.IMvpView;

public interface IMvpPresenter<V extends IMvpView>{

    void attachView(V mvpView);

    void detachView();
}
