// Stand-in for the Baidu ad SDK (not available here): a placeholder native ad (no images).
package com.baidu.mobad.feeds;

import android.view.View;

public class XAdNativeResponse implements NativeResponse {
    @Override public String getTitle() { return "AD"; }
    @Override public String getDesc() { return "Placeholder ad"; }
    @Override public String getIconUrl() { return ""; }
    @Override public String getImageUrl() { return ""; }
    @Override public String getAdLogoUrl() { return ""; }
    @Override public String getBaiduLogoUrl() { return ""; }
    @Override public void recordImpression(View view) { }
    @Override public void handleClick(View view) { }
}
