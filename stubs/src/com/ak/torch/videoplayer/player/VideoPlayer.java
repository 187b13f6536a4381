// Stand-in for the 360 Torch ad SDK (not available here): a video player that plays nothing; it keeps
// its state and shows a placeholder control view.
package com.ak.torch.videoplayer.player;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ak.torch.base.ad.AdInfo;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.BufferListener;
import com.ak.torch.videoplayer.CustomControlListener;

public class VideoPlayer {
    private final Activity activity;
    private final AdInfo adInfo;
    private boolean playing;
    private boolean muted;
    private View controlView;

    public VideoPlayer(Activity activity, AdInfo adInfo, boolean global) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    public Object getStartInfo() { return adInfo == null ? null : adInfo.getKey(); }
    public void start() { playing = true; muted = false; }
    public void startMute() { playing = true; muted = true; }
    public void pause() { playing = false; }
    public void pauseManually(boolean manually) { playing = false; }
    public void stopManually(boolean manually) { playing = false; }
    public void resume() { playing = true; muted = false; }
    public void resumeMute() { playing = true; muted = true; }
    public void dispose() { playing = false; controlView = null; }
    /**
     * This and the next three setters ignore their arguments in this stub, so no listener here
     * ever gets an event, whereas the SDK's player reports its events to the listeners it is
     * given.
     */
    public void setControlListener(BridgeObject listener) { }
    public void setControlInfo(Integer id, Drawable drawable) { }
    public void setCustomControlListener(CustomControlListener listener) { }
    public void setBufferListener(BufferListener listener) { }
    public void setCustomControlViewVisible(boolean visible) {
        if (controlView != null) controlView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * Always 0 in this stub, because nothing is ever played.
     */
    public long getPlayerTime() { return 0; }

    public View getControlView() {
        if (controlView == null) {
            TextView view = new TextView(activity);
            view.setText("AD");
            controlView = view;
        }
        return controlView;
    }
}
