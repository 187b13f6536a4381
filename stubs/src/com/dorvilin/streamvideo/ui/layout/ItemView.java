// Stand-in for the Durian video SDK's ad row view.
package com.dorvilin.streamvideo.ui.layout;

import android.content.Context;
import com.dorvilin.streamvideo.MediaView;

public class ItemView extends MediaView {
    public ItemView(Context context) {
        super(context);
    }
}
