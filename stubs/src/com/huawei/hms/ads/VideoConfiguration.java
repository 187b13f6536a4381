// Stand-in for the Huawei HMS ads SDK (not available here): how a video ad starts; kept, not used.
package com.huawei.hms.ads;

public class VideoConfiguration {
    public boolean startMuted;

    public static class Builder {
        private final VideoConfiguration configuration = new VideoConfiguration();

        public Builder setStartMuted(boolean muted) { configuration.startMuted = muted; return this; }
        public VideoConfiguration build() { return configuration; }
    }
}
