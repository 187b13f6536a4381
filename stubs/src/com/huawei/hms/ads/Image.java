// Stand-in for the Huawei HMS ads SDK (not available here): an ad image with no picture behind it.
package com.huawei.hms.ads;

import android.net.Uri;

public class Image {
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public Uri getUri() { return null; }
}
