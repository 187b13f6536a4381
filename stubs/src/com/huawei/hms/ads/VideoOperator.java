// Stand-in for the Huawei HMS ads SDK (not available here): the video of an ad; the placeholder ads
// have none, so no video event comes.
package com.huawei.hms.ads;

public class VideoOperator {
    private VideoLifecycleListener listener;

    public boolean hasVideo() { return false; }

    public void setVideoLifecycleListener(VideoLifecycleListener listener) {
        this.listener = listener;
    }

    public abstract static class VideoLifecycleListener {
        public void onVideoStart() { }
        public void onVideoPlay() { }
        public void onVideoPause() { }
        public void onVideoEnd() { }
        public void onVideoMute(boolean muted) { }
    }
}
