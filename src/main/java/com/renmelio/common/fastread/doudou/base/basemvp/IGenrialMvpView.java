package com.renmelio.common.fastread.doudou.base.basemvp;

/** A screen that shows what a presenter loaded, or the error it got. */
public interface IGenrialMvpView<T> {
    void showContent(T data);

    void showError(int code, String msg);
}
