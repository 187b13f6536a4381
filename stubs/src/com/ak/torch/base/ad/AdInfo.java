// Stand-in for the 360 Torch ad SDK (not available here): an ad's identity.
package com.ak.torch.base.ad;

public class AdInfo {
    private final String key;

    public AdInfo(String key) {
        this.key = key;
    }

    public String getKey() { return key; }
}
