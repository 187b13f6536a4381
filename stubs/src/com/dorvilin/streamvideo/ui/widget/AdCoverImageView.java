// Stand-in for the Durian video SDK's cover image view.
package com.dorvilin.streamvideo.ui.widget;

import android.content.Context;
import android.widget.ImageView;

public class AdCoverImageView extends ImageView {
    public AdCoverImageView(Context context) {
        super(context);
    }
}
