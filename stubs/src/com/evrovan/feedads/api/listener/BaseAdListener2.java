// Stand-in for the evrovan feed-ads SDK (not available here): callbacks shared by its ad listeners.
package com.evrovan.feedads.api.listener;

import com.evrovan.feedads.api.opensdk.SGAdError;

public interface BaseAdListener2 {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdClickDownLoad();

    void onAdError(SGAdError error);
}
