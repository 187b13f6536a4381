// Stand-in for the Kuaishou ad SDK (not available here): how a video ad plays; kept, not used.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public boolean videoSoundEnable;
    public boolean dataFlowAutoStart;

    public static class Builder {
        private final KsAdVideoPlayConfig config = new KsAdVideoPlayConfig();

        public Builder videoSoundEnable(boolean enable) { config.videoSoundEnable = enable; return this; }
        public Builder dataFlowAutoStart(boolean start) { config.dataFlowAutoStart = start; return this; }
        public KsAdVideoPlayConfig build() { return config; }
    }
}
