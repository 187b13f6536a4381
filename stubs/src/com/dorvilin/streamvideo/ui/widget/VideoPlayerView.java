// Stand-in for the Durian video SDK's player view: a cover with back and play buttons; no video plays.
package com.dorvilin.streamvideo.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.dorvilin.streamvideo.R;

public class VideoPlayerView extends FrameLayout {
    public static boolean userPaused;

    public final ImageView thumbImage;
    public final Button backButton;
    public final Button playButton;
    public final TextView trafficText;
    private boolean playing;

    public VideoPlayerView(Context context) {
        super(context);
        thumbImage = new ImageView(context);
        addView(thumbImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = new Button(context);
        backButton.setId(R.id.main_back);
        backButton.setText("返回");
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        playButton = new Button(context);
        playButton.setId(R.id.btn_pause);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        trafficText = new TextView(context);
        addView(trafficText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        showState();
    }

    public void setUp(Object[] items, int index, int screen, String title) {
    }

    public void togglePlay() {
        playing = !playing;
        showState();
    }

    private void showState() {
        playButton.setText(playing ? "暂停" : "播放");
    }
}
