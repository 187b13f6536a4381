package com.renmelio.ksgb.fastread.base.basemvp;

/**
 * A view that a presenter fills: loading state, then the data or an error.
 */
public interface IGenrialMvpView<T> {
    void showLoading(String msg);

    void dismissLoading();

    void showContent(T data);

    void showError(int errCode, String errDesc);
}
