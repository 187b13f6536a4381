/*
 * The constructor inflates layout_player_header into this vertical layout once. setData fills the
 * views by looking each one up by id. It can be called again with a new bean to refill them, and a
 * null total_comment_num shows as 0 comments.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

/**
 * Top of an anchor's audio page: the book's cover and title, the audio's title and anchor, and the
 * comment count; a tap on the book opens its detail page.
 */
public class PlayerHeaderLayout extends LinearLayout {

    public PlayerHeaderLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_player_header, this);
    }

    public void setData(AnchorPushBookBean bean) {
        // A null bean returns early and leaves whatever an earlier call displayed, including the
        // old click target.
        if (bean == null) {
            return;
        }
        GlideImageLoader.load(bean.cover_url, (ImageView) findViewById(R.id.cover));
        ((TextView) findViewById(R.id.book_title)).setText(bean.book_title);
        ((TextView) findViewById(R.id.audio_title)).setText(bean.audio_title);
        ((TextView) findViewById(R.id.nickname)).setText(bean.nickname);
        ((TextView) findViewById(R.id.comment_count)).setText("评论 " + (bean.total_comment_num == null ? "0" : bean.total_comment_num));
        // Each call replaces the cover's listener. The captured bean means a tap routes to
        // /book/detail with the book_id of the latest bean given.
        findViewById(R.id.cover).setOnClickListener(v -> ARouterUtils.toActivity("/book/detail", "book_id", bean.book_id));
    }
}
