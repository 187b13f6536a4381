// Stand-in for the Kuaishou ad SDK (not available here): an ad request (position id).
package com.kwad.sdk.protocol.model;

public class AdScene {
    public final long posId;
    public int adNum = 1;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
