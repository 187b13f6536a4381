/*
 * Shows a full-screen image ad that arrives in the starting Intent as serialized AdData, and
 * finishes at once when that extra is missing. It builds DetailLayout in code and loads the cover
 * and main image through ImageLoader, which either returns a bitmap at once or delivers it later
 * through a callback. It then sets the title, wires the click listeners and records a play through
 * AdUtils2. Taps on the main image or the action button report an ad click, and the close button
 * finishes the page.
 */
package com.dorvilin.streamvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilin.streamvideo.core.util.AdUtils2;
import com.dorvilin.streamvideo.core.util.ImageLoader;
import com.dorvilin.streamvideo.ui.data.AdData;
import com.dorvilin.streamvideo.ui.labels.AdLabels;
import com.dorvilin.streamvideo.ui.layout.DetailLayout;
import com.dorvilin.streamvideo.ui.widget.AdCoverImageView;

public class PictureDetailActivity extends Activity implements View.OnClickListener {

    private AdData adData;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            adData = (AdData) intent.getSerializableExtra(AdLabels.EXTRA_AD);
        }
        // Finishing here, before setContentView, leaves the page with no layout while it closes.
        if (adData == null) {
            finish();
            return;
        }
        DetailLayout layoutView = new DetailLayout(this);
        setContentView(layoutView);

        ImageView imageContent = layoutView.findViewById(R.id.image_content);
        ImageView close = layoutView.findViewById(R.id.action_close);
        View coverContent = layoutView.findViewById(R.id.cover_content);
        AdCoverImageView coverImage = layoutView.findViewById(R.id.cover_image);
        TextView title = layoutView.findViewById(R.id.title);
        Button action = layoutView.findViewById(R.id.action);

        String content = adData.getImageUrl();
        String cover = adData.getIconUrl();
        String titleText = adData.getTitle();


        ImageLoader loader = new ImageLoader(this);

        if (!TextUtils.isEmpty(cover)) {
            // Each image is set along two paths: from the return value when the bitmap is already
            // available, and from the callback when it arrives later.
            Bitmap bitmapCover = loader.load(cover, new ImageLoader.Callback() {
                @Override
                public void callback(Bitmap bitmap) {
                    coverImage.setImageBitmap(bitmap);
                }
            });
            if (bitmapCover != null) {
                coverImage.setImageBitmap(bitmapCover);
            }
        }
        if (!TextUtils.isEmpty(content)) {
            Bitmap bgBitmap = loader.load(content, new ImageLoader.Callback() {
                @Override
                public void callback(Bitmap bitmap) {
                    imageContent.setImageBitmap(bitmap);
                }
            });
            if (bgBitmap != null) {
                imageContent.setImageBitmap(bgBitmap);
                // Only a content bitmap returned directly is kept for finish to drop. A bitmap
                // delivered through the callback is not tracked.
                bitmap = bgBitmap;
            }
        }

        // When the title is empty, the layout's default text stays.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }

        close.setOnClickListener(this);
        action.setOnClickListener(this);

        imageContent.setOnClickListener(this);
        // onClick has no case for coverContent's id, so its taps fall to default and do nothing.
        coverContent.setOnClickListener(this);

        // A play is recorded on each onCreate that gets past the missing-ad check, whether or not
        // the images have loaded.
        AdUtils2.recordPlay(getApplicationContext(), adData);


    }

    @Override
    public void onClick(View view) {
        // Only two ids report a click and one id closes the page; any other id is ignored.
        int id = view.getId();
        switch (id) {
            case R.id.image_content:
            case R.id.action:
                AdUtils2.onAdClick(adData, getApplicationContext());
                break;
            case R.id.action_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs after super.finish. It drops the kept bitmap and removes its URL from the shared
     * ImageLoader cache. The bitmap is not recycled: the cache may have handed it to other views,
     * and this page still draws it while it closes.
     */
    @Override
    public void finish() {
        super.finish();
        if (bitmap != null && !bitmap.isRecycled()) {
            ImageLoader.cache.remove(adData.getImageUrl());
            bitmap = null;
        }
    }
}
