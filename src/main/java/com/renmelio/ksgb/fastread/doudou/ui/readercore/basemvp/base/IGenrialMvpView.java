/*
 * View contract adding content display and coded error reporting to IMvpView's loading callbacks.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.IMvpView;

public interface IGenrialMvpView<T> extends IMvpView {

    void showContent(T data);

    void showError(int code, String ret_msg);
}
