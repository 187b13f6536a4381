// Stand-in for the Durian video SDK's video ad page: player, cover, title, rating, count, text and action.
package com.dorvilin.streamvideo.ui.layout;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dorvilin.streamvideo.R;
import com.dorvilin.streamvideo.ui.widget.AdCoverImageView;
import com.dorvilin.streamvideo.ui.widget.CoverView;
import com.dorvilin.streamvideo.ui.widget.VideoPlayerView;

public class DetailLayoutView extends LinearLayout {
    public DetailLayoutView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        VideoPlayerView player = new VideoPlayerView(context);
        player.setId(R.id.video_player_view);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (220 * context.getResources().getDisplayMetrics().density)));
        AdCoverImageView image = new AdCoverImageView(context);
        image.setId(R.id.image_content);
        addView(image);
        addView(text(context, R.id.title));
        CoverView rating = new CoverView(context);
        rating.setId(R.id.cover_percent);
        addView(rating);
        addView(text(context, R.id.count));
        addView(text(context, R.id.description));
        Button action = new Button(context);
        action.setId(R.id.detail_action);
        addView(action);
    }

    private static TextView text(Context context, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        return view;
    }
}
