// Stand-in for the Huawei HMS ads SDK (not available here): native ad options; kept, not used.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

public class NativeAdConfiguration {
    public VideoConfiguration videoConfiguration;

    public static class Builder {
        private final NativeAdConfiguration configuration = new NativeAdConfiguration();

        public Builder setVideoConfiguration(VideoConfiguration video) { configuration.videoConfiguration = video; return this; }
        public NativeAdConfiguration build() { return configuration; }
    }
}
