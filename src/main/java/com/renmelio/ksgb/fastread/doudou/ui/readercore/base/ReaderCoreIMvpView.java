/*
 * View contract for showing and dismissing a loading indicator.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

public interface ReaderCoreIMvpView {
    void showLoading(String text);
    void dismissLoading();
}
