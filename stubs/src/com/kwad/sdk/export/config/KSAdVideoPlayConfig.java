// Stand-in for the Kuaishou ad SDK (not available here): video play options.
package com.kwad.sdk.export.config;

public class KSAdVideoPlayConfig {
    public static class Builder {
        public Builder setVideoSoundEnable(boolean enable) { return this; }
        public Builder setDataFlowAutoStart(boolean start) { return this; }
        public KSAdVideoPlayConfig build() { return new KSAdVideoPlayConfig(); }
    }
}
