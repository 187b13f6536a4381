// Stand-in for the Durian video SDK's player settings.
package com.dorvilin.streamvideo.core.player;

public class PlayerConfig {
    private static final PlayerConfig INSTANCE = new PlayerConfig();
    private int maxWidth;
    private int maxHeight;
    private int maxCacheSize;

    public static PlayerConfig getInstance() {
        return INSTANCE;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxCacheSize(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }
}
