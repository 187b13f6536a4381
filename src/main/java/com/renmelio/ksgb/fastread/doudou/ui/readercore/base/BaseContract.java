/*
 * Pairs an empty view marker with a presenter that attaches and detaches its view.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

public interface BaseContract {
    interface BaseView {

    }

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }
}
