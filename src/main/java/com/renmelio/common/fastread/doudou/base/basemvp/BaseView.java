package com.renmelio.common.fastread.doudou.base.basemvp;

/** A screen that a presenter fills: the data it loaded, an error, and the loading state. */
public interface BaseView<T> {
    void showContent(T data);

    void showError(int errorCode, String message);

    void showLoading(String content);

    void dismissLoading();
}
