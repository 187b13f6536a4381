/*
 * Inflates the detail header into itself and fills it from a BookInfo. refreshByBookInfo stores
 * the book so the catalogue click can open /book/chapter_list with its book_id. It requests an ad
 * only if setActivity was called first. recycle hands the ad container to AdUtils.destroyAd.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

/**
 * Top of the book detail page: cover, title, author, size and state, the intro, the catalogue
 * entry (in the order the page sorts chapters) and an ad below.
 */
public class AdBookDetailsHeaderLayout extends LinearLayout {
    private Activity mActivity;
    /**
     * Null until the first non-null refresh, so a catalogue tap before then does nothing.
     */
    private BookInfo mBookInfo;

    public AdBookDetailsHeaderLayout(Context context) {
        this(context, null);
    }

    public AdBookDetailsHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With this as root the layout's views are attached, so the findViewById calls below and
        // in later methods find them.
        LayoutInflater.from(context).inflate(R.layout.item_book_details_header_layout, this);
        findViewById(R.id.chapter_list).setOnClickListener(v -> {
            if (mBookInfo != null) {
                ARouterUtils.toActivity("/book/chapter_list", "book_id", mBookInfo.book_id);
            }
        });
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void refreshByBookInfo(BookInfo data, String recommendPositionId) {
        // A null book returns at once, leaving the views and mBookInfo as they were.
        if (data == null) {
            return;
        }
        mBookInfo = data;
        GlideImageLoader.load(data.cover_url, (ImageView) findViewById(R.id.cover));
        ((TextView) findViewById(R.id.book_title)).setText(data.book_title);
        ((TextView) findViewById(R.id.author)).setText("作者：" + data.author_name);
        ((TextView) findViewById(R.id.book_desc)).setText(data.book_intro);
        // Each refresh with an activity set requests a new ad into the same container.
        if (mActivity != null) {
            AdUtils.fetchAdUtil(mActivity, (FrameLayout) findViewById(R.id.ad_container), null, 28, 1, 0, null);
        }
    }

    /** The catalogue is listed first chapter first (true) or newest first (false). */
    public void setAscending(boolean ascending) {
        ((TextView) findViewById(R.id.chapter_list)).setText(ascending ? "目录 正序" : "目录 倒序");
    }

    /**
     * Only the ad is released; mBookInfo and mActivity keep their references.
     */
    public void recycle() {
        AdUtils.destroyAd((FrameLayout) findViewById(R.id.ad_container));
    }
}
