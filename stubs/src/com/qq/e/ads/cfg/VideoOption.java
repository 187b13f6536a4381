// Stand-in for the GDT (Tencent) ad SDK (not available here): video play options.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;
    }

    /**
     * Setters ignore their argument here; the GDT builder keeps each value in the built option.
     */
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) { return this; }
        public Builder setAutoPlayPolicy(int policy) { return this; }
        public Builder setDetailPageMuted(boolean muted) { return this; }
        public Builder setNeedProgressBar(boolean need) { return this; }
        public Builder setEnableDetailPage(boolean enable) { return this; }
        public VideoOption build() { return new VideoOption(); }
    }
}
