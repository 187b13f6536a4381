/*
 * Generic presenter contract with attach and detach of a typed view, plus an empty view marker.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base;

public interface BaseContract {

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }

    interface BaseView {

    }
}
