package com.renmelio.ksgb.fastread.doudou.base.basemvp;

/**
 * View that receives either one data item or an error code with a message.
 */
public interface IGenrialMvpView<T> {
    void showContent(T data);

    void showError(int code, String msg);
}
