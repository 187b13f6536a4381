// Stand-in for the Kuaishou ad SDK (not available here): download progress of an app ad.
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
