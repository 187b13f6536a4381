// Stand-in for the Durian video SDK's ad feed: it serves no ads, so lists show only their own rows.
package com.dorvilin.streamvideo.core.player;

import com.dorvilin.streamvideo.ui.data.AdData;

public class VideoManager {
    private static final VideoManager INSTANCE = new VideoManager();
    private AdLoadListener adLoadListener;

    public interface AdLoadListener {
        void loaded(AdData adData, int index);
    }

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    public void setAdLoadListener(AdLoadListener listener) {
        adLoadListener = listener;
    }

    public int getAdCount(int itemCount) {
        return 0;
    }

    public boolean isAdPosition(int position) {
        return false;
    }

    public int getOriginalPosition(int position) {
        return position;
    }

    public AdData getAd(int position) {
        return null;
    }

    public void release() {
        adLoadListener = null;
    }
}
