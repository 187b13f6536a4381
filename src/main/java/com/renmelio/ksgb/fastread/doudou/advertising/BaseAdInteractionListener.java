/*
 * Empty adapter for NativeResponse.AdInteractionListener. Each callback is a no-op, so a subclass
 * overrides only the events it handles and inherits silent defaults for the rest.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import com.baidu.mobads.sdk.api.NativeResponse;



public abstract class BaseAdInteractionListener implements NativeResponse.AdInteractionListener {

    /**
     * 广告展示完成后回调
     */
    @Override
    public void onADExposed() {
    }

    /**
     * 广告展示失败
     *
     * @param reason 失败原因
     */
    @Override
    public void onADExposureFailed(int reason) {
    }

    /**
     * 广告状态变化时的回调
     */
    @Override
    public void onADStatusChanged() {
    }

    /**
     * 广告点击后回调
     */
    @Override
    public void onAdClick() {
    }

    /**
     * 联盟广告点击回调
     */
    @Override
    public void onAdUnionClick() {
    }
}
