/*
 * Gives every download-window and permission callback of NativeResponse.AdDownloadWindowListener
 * an empty body, so an abstract subclass overrides only the events it handles.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import com.baidu.mobads.sdk.api.NativeResponse;



/**
 * 事件回调监听
 */
public abstract class BaseAdDownloadWindowListener implements NativeResponse.AdDownloadWindowListener {

    /**
     * Showing and closing the download window are ignored by default.
     */
    @Override
    public void adDownloadWindowShow() {

    }

    @Override
    public void adDownloadWindowClose() {

    }

    /*** 应用下载行为类信息合规用户许可展示回调，展示时回调 */
    @Override
    public void onADPermissionShow() {
    }

    /*** 应用下载行为类信息合规用户许可关闭事件回调 */
    @Override
    public void onADPermissionClose() {
    }

    /** 应用下载行为类信息合规隐私点击事件回调，点击时回调 */
    @Override
    public void onADPrivacyClick() {
    }

}
