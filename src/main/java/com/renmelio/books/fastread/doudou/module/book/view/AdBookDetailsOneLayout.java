/*
 * Shows up to three book cards inside the inflated container, one per BookInfo, with cover, title,
 * intro, author, label and status. Cards are created on the first refresh that reaches their
 * position and kept in mSparseArray, so later refresh calls rebind the same views instead of
 * adding more. A tap on a card logs and reports a click event with its 1-based position, opens the
 * book detail screen for that book, and finishes the hosting activity if more than one instance of
 * its class is open.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import java.util.List;

public class AdBookDetailsOneLayout extends LinearLayout {
    LinearLayout mContainer;
    private final MobclickStaticsBaseParams params;

    /**
     * Maps a list position to the card inflated for it; refresh fills it lazily and reads it back
     * to reuse cards.
     */
    SparseArray<View> mSparseArray = new SparseArray<>();

    public AdBookDetailsOneLayout(Context context, MobclickStaticsBaseParams params) {
        super(context);
        this.params = params;
        // init must run here so mContainer exists before any refresh call.
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_book_details_type_one_layout, this);
        mContainer = view.findViewById(R.id.container);
    }

    public void refresh(List<BookInfo> data) {
        // Leaves any cards from an earlier refresh untouched when the list is empty.
        if (Utils.isEmptyList(data)) return;

        if (data.size() > 3) {
            // subList is a view of the first three entries; e.g. five books bind positions 0, 1
            // and 2 only.
            data = data.subList(0, 3);
        }

        for (int i = 0; i < data.size(); i++) {
            View child = mSparseArray.get(i);
            if (child == null) {
                // Inflated with no parent, so the width and height come from the layout params
                // passed to addView below.
                child = LayoutInflater.from(getContext()).inflate(R.layout.item_book_detailes_layout, null);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mContainer.addView(child, layoutParams);
                mSparseArray.put(i, child);
            }

            ImageView coverIv = child.findViewById(R.id.cover);
            TextView bookTitleTv = child.findViewById(R.id.book_title);
            TextView bookDescTv = child.findViewById(R.id.book_desc);
            TextView authorTv = child.findViewById(R.id.author);
            TextView bookLabelTv = child.findViewById(R.id.book_label);
            SuperTextView bookStatusTv = child.findViewById(R.id.book_status);

            // The bottom container is made visible on every bind, not only when the card is
            // created.
            DisplayUtils.visible(child.findViewById(R.id.bottom_container));

            GlideImageLoader.load(data.get(i).cover_url, coverIv);
            bookTitleTv.setText(data.get(i).book_title);
            bookDescTv.setText(data.get(i).book_intro);
            authorTv.setText(data.get(i).author_name);
            bookLabelTv.setText(BookUtils.getBookLabel(data.get(i)));
            bookStatusTv.setText(BookUtils.getBookStatus(data.get(i)));

            BookInfo bookInfo = data.get(i);
            // Copies i into an effectively final local so the click lambda can capture it; index +
            // 1 gives the reported position, so the first card reports "1".
            int index = i;
            child.setOnClickListener(view -> {
                 Log.e("devlog", "kgzbsdhzk - "+(index+1));
                AdPresenter.touTiaoEvent("kgzbsdhzk", new String[]{"where", "book_detail", "pos", String.valueOf(index+1), "act", "click"});
                // The detail screen gets this book's id together with the statistics params passed
                // to the constructor.
                BookDetailActivity.actionStart(params.getCurrentParamsToSourceMap("book_id", bookInfo.book_id));
                // Close this page when another instance of it is already open
                if (ActivityMgr.getInstance().getActivityCount(getContext().getClass()) > 1
                        && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            });
        }
    }

    public static void main(String[] args) {
        System.out.print("Hello, world");
    }
}
