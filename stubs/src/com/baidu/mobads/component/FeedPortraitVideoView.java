// Stand-in for the Baidu ad SDK (not available here): a portrait video that "plays" at once: play()
// reports the completion on the main looper.
package com.baidu.mobads.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.XAdNativeResponse;

public class FeedPortraitVideoView extends FrameLayout {
    private IFeedPortraitListener listener;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public FeedPortraitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFeedPortraitListener(IFeedPortraitListener listener) { this.listener = listener; }
    public void setVideoMute(boolean mute) { }
    public void setAdData(XAdNativeResponse data) { }
    public void pause() { }
    public void resume() { }
    public void stop() { }

    public void play() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.playCompletion();
        });
    }
}
