/*
 * Minimal view contract for showing a loading indicator with a tip and dismissing it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp;

public interface IMvpView {

    void showLoading(String tip);

    void dismissLoading();
}
