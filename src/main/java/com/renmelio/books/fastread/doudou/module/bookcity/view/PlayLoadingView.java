package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinner shown in place of the play button while an audio chapter is loading. */
public class PlayLoadingView extends ProgressBar {
    public PlayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setIndeterminate(true);
        setVisibility(VISIBLE);
    }

    /** Stops the spinner; the caller hides it. */
    public void release() {
        setIndeterminate(false);
    }
}
