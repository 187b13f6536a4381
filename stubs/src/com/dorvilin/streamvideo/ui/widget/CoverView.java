// Stand-in for the Durian video SDK's rating bar: the share of its width that is filled.
package com.dorvilin.streamvideo.ui.widget;

import android.content.Context;
import android.widget.ProgressBar;

public class CoverView extends ProgressBar {
    public CoverView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setPercent(float percent) {
        setProgress(Math.round(percent * 100));
    }
}
