/*
 * Implements the SDK download callbacks by writing one debug line per state change under the
 * toutiao_download tag, keeping no state between calls.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;

/**
 * Logs the download state of the apps that Pangle ads download.
 */
public class AppDownloadStatusListener implements TTAppDownloadListener {

    public AppDownloadStatusListener(Context context) {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Only the active state logs progress, as current over total bytes, e.g. "active <appName>
        // 512/2048"; no callback logs the file name.
        LogUtil.logd("toutiao_download", "active " + appName + " " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        LogUtil.logd("toutiao_download", "paused " + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        LogUtil.logd("toutiao_download", "failed " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        LogUtil.logd("toutiao_download", "finished " + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LogUtil.logd("toutiao_download", "installed " + appName);
    }
}
