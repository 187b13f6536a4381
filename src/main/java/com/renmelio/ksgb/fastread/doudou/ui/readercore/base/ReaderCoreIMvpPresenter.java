/*
 * Contract for presenters that attach and detach a reader view.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

public interface ReaderCoreIMvpPresenter<V extends ReaderCoreIMvpView> {
    void attachView(V view);
    void detachView();
}
