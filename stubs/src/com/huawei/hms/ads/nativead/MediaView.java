// Stand-in for the Huawei HMS ads SDK (not available here): shows an ad's picture as an "AD" block.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private MediaContent mediaContent;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xcc, 0x66, 0x00));
        setMinimumHeight(120);
    }

    public MediaContent getMediaContent() { return mediaContent; }
    public void setMediaContent(MediaContent content) { mediaContent = content; }
}
