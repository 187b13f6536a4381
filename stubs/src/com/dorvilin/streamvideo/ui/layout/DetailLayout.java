// Stand-in for the Durian video SDK's picture ad page: image, close, cover, title and action.
package com.dorvilin.streamvideo.ui.layout;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dorvilin.streamvideo.R;
import com.dorvilin.streamvideo.ui.widget.AdCoverImageView;

public class DetailLayout extends LinearLayout {
    public DetailLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        ImageView close = new ImageView(context);
        close.setId(R.id.action_close);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(close);
        ImageView content = new ImageView(context);
        content.setId(R.id.image_content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout cover = new LinearLayout(context);
        cover.setId(R.id.cover_content);
        AdCoverImageView coverImage = new AdCoverImageView(context);
        coverImage.setId(R.id.cover_image);
        cover.addView(coverImage);
        TextView title = new TextView(context);
        title.setId(R.id.title);
        cover.addView(title);
        addView(cover);
        Button action = new Button(context);
        action.setId(R.id.action);
        action.setText("查看");
        addView(action);
    }
}
