// Stand-in for the Huawei HMS ads SDK (not available here): the picture of an ad (none).
package com.huawei.hms.ads.nativead;

public class MediaContent {
    public float getAspectRatio() { return 16f / 9f; }
}
