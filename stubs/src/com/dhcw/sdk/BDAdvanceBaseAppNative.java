// Stand-in for the BXM (dhcw) ad SDK (not available here): what an app ad hears about the video
// that its click plays; the stand-in records nothing.
package com.dhcw.sdk;

public abstract class BDAdvanceBaseAppNative {
    public void onADLoad() { }
    public void onADShow() { }
    public void onADClick() { }
    public void onADClose() { }
    public void onVideoComplete() { }
    public void onReward() { }
    public void onSkipped() { }
    public void onError(int code) { }
}
