/*
 * Shows a video ad that arrives in the Intent as serialized AdData. onCreate fills
 * DetailLayoutView with the thumbnail, icon, title, HTML description, rating and play count, and
 * labels the action button by whether the app is installed. It then resolves the video URL through
 * the ResolverFactory resolver, hands the result to VideoPlayerView as a single quality entry, and
 * starts playback. Playback runs through static state on PlayController and VideoPlayerView: the
 * back button, the back key and the pause and resume callbacks all go through PlayController.
 */
package com.dorvilin.streamvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvilin.streamvideo.control.PlayController;
import com.dorvilin.streamvideo.core.util.AdUtils2;
import com.dorvilin.streamvideo.core.util.ImageLoader;
import com.dorvilin.streamvideo.model.PlayUrlResolver;
import com.dorvilin.streamvideo.ui.data.AdData;
import com.dorvilin.streamvideo.ui.labels.AdLabels;
import com.dorvilin.streamvideo.ui.layout.DetailLayoutView;
import com.dorvilin.streamvideo.ui.log.AdEventReporter;
import com.dorvilin.streamvideo.ui.widget.AdCoverImageView;
import com.dorvilin.streamvideo.ui.widget.CoverView;
import com.dorvilin.streamvideo.ui.widget.VideoPlayerView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;

public class VideoDetailActivity extends Activity implements View.OnClickListener {

    private AdData adData;
    VideoPlayerView playerView;
    AdCoverImageView coverImage;

    private TextView titleView;

    private CoverView coverView;
    private TextView descriptionView;
    private TextView countView;
    private Button actionButton;

    private PlayUrlResolver resolver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra(AdLabels.EXTRA_AD);
            adData = (AdData) serializable;
        }
        // A missing ad returns without calling finish, so the activity stays open with no content
        // view.
        if (adData == null) {
            return;
        }
        DetailLayoutView layoutView = new DetailLayoutView(this);
        setContentView(layoutView);

        playerView = layoutView.findViewById(R.id.video_player_view);
        coverImage = layoutView.findViewById(R.id.image_content);
        titleView = layoutView.findViewById(R.id.title);
        coverView = layoutView.findViewById(R.id.cover_percent);
        countView = layoutView.findViewById(R.id.count);

        descriptionView = layoutView.findViewById(R.id.description);
        actionButton = layoutView.findViewById(R.id.detail_action);

        ImageLoader loader = new ImageLoader(this);


        String imageUrl = adData.getIconUrl();
        String coverUrl = adData.getVideoCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            Bitmap bitmap = loader.load(coverUrl, new ImageLoader.Callback() {
                @Override
                public void callback(Bitmap bitmap) {
                    // Both images are set from the returned bitmap when it is already available,
                    // and from the callback when it arrives later.
                    playerView.thumbImage.setImageBitmap(bitmap);
                }
            });
            if (bitmap != null) {
                playerView.thumbImage.setImageBitmap(bitmap);
            }
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            Bitmap coverBitmap = loader.load(imageUrl, new ImageLoader.Callback() {
                @Override
                public void callback(Bitmap bitmap) {
                    coverImage.setImageBitmap(bitmap);
                }
            });
            if (coverBitmap != null) {
                coverImage.setImageBitmap(coverBitmap);
            }
        }
        boolean installed = false;
        String title = adData.getAppName();
        String packageName = adData.getPackageName();
        // isInstalled receives both the package name and the app name; here its result only
        // chooses the button label.
        installed = AdUtils2.isInstalled(this, packageName, title);

        String actionTitle = installed ? AdLabels.LABEL_OPEN : AdLabels.LABEL_DOWNLOAD;
        actionButton.setText(actionTitle);

        String titleText = adData.getTitle();
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        String mDescription = adData.getDescription();
        if (!TextUtils.isEmpty(mDescription)) {
            // The description is parsed as HTML, so its tags are rendered instead of being shown
            // as text.
            descriptionView.setText(Html.fromHtml(mDescription));
        }
        // The rating is cast to float and passed straight to CoverView as a percent; its range is
        // not checked here.
        float percent = (float) adData.getRating();
        coverView.setPercent(percent);


        String count = "(";
        int playCount = adData.getPlayCount();

        // Counts below 10000 are shown as they are, for example "(9876)". Above that, the count is
        // divided by 10000 as a float and rounded, so 25999 becomes 3 followed by the suffix.
        if (playCount < 10000) {
            count += String.valueOf(playCount);
        } else {
            float f = playCount / 10000f;
            // The pattern "#" keeps no decimals, and DecimalFormat rounds half to even by default,
            // so 25000 gives 2.5 and then 2, while 35000 gives 3.5 and then 4.
            DecimalFormat df = new DecimalFormat("#");
            String result = df.format(f);

            count += String.valueOf(result) + "\u4e07";
        }
        count += ")";
        countView.setText(count);

        playerView.backButton.setOnClickListener(this);
        playerView.playButton.setOnClickListener(this);

        String traffic = adData.getTraffic();
        if (!TextUtils.isEmpty(traffic)) {
            // The traffic text is followed by a fixed suffix.
            playerView.trafficText.setText(traffic + "\u6d41\u91cf");
        }

        actionButton.setOnClickListener(this);

        String url = adData.getVideoUrl();

        // The URL is passed to the network check as well; the event log is cleared only when that
        // check returns true.
        boolean isNetworkAvailable = AdUtils2.isNetworkAvailable(this, url);

        if (isNetworkAvailable) {
            AdEventReporter.clearLog();
        }
        // One resolver is created per activity instance, and resolve replaces url before it is
        // played.
        if (resolver == null) {
            resolver = ResolverFactory.getInstance().createResolver(this);
        }


        url = resolver.resolve(url);

        LinkedHashMap<String, String> playUrls = new LinkedHashMap<>();
        // The map holds a single entry: the resolved URL under one fixed quality label.
        playUrls.put("\u9ad8\u6e05", url);

        Object[] items = {playUrls, true};
        playerView.setUp(items, 0, 0, "");
        // playMode is static and is set before togglePlay starts playback; nothing on this page
        // resets it.
        PlayController.playMode = 1;
        playerView.togglePlay();

        AdUtils2.recordPlay(getApplicationContext(), adData);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.detail_action:
                AdUtils2.onAdClick(adData, getApplicationContext());
                break;
            case R.id.main_back:
                // Playback is stopped before finish so that it does not continue after the page
                // closes.
                PlayController.stop();
                finish();
                break;
            case R.id.btn_pause:


                // This static flag is set to true on every tap of the button, before togglePlay,
                // and it is shared by all VideoPlayerView instances.
                VideoPlayerView.userPaused = true;

                playerView.togglePlay();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键停止媒体播放
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            PlayController.stop();
            finish();
        }
        // super.onKeyDown still runs after finish, so the default back handling also takes place.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume keep playback in step with the page's visibility.
        PlayController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayController.resume();
    }
}
