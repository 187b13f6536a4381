// Stand-in for the Pangle ad SDK (not available here): its GIF view, a plain ImageView here.
package com.bytedance.sdk.openadsdk.core.widget.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {
    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
