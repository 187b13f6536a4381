// Stand-in for the Kuaishou ad SDK (not available here): which ad position, and how many ads.
package com.kwad.sdk.api;

public class KsScene {
    public long posId;
    public int adNum = 1;

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) { scene.posId = posId; }
        public Builder adNum(int adNum) { scene.adNum = adNum; return this; }
        public KsScene build() { return scene; }
    }
}
