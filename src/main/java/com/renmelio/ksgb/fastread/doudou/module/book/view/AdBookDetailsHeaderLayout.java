/*
 * Shows the header of a book's detail page: cover, title, label, author, word count, status, a
 * collapsible intro, the newest chapter with its update time, and an ad slot. Construction
 * inflates the layout into this view and binds the fields. refreshByBookInfo then fills the views
 * and stores the book and chapter. The click handler reads that stored pair to open the reader at
 * the chapter or to open the chapter list. recycle destroys the ad held in the container.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.common.view.CollapsedTextView;
import com.renmelio.ksgb.fastread.doudou.module.ad.AdUtils;
import com.renmelio.ksgb.fastread.module.book.activity.ChapterListActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

/**
 * 说明:书详情，header
 */

public class AdBookDetailsHeaderLayout extends LinearLayout {

    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.book_title)
    TextView mBookTitle;
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.author)
    TextView mAuthor;
    @BindView(R.id.words)
    TextView mWords;
    @BindView(R.id.book_status)
    TextView mBookStatus;
    @BindView(R.id.book_desc)
    CollapsedTextView mBookDesc;
    @BindView(R.id.chapter_list)
    TextView mChapterList;
    @BindView(R.id.last_chapter_info)
    TextView mLastChapterInfo;
    @BindView(R.id.last_chapter_time)
    TextView mLastChapterTime;
    @BindView(R.id.ad_container)
    FrameLayout mAdContainer;

    /**
     * Newest chapter from the last refresh. It stays null until refreshByBookInfo runs with both
     * arguments non-null, and while it is null the last-chapter tap does nothing.
     */
    ChapterBean mLastChapterBean;

    BookInfo mBookInfo;

    public AdBookDetailsHeaderLayout(Context context) {
        super(context);
        init();
    }

    public AdBookDetailsHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBookDetailsHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_book_details_header_layout, this);
        ButterKnife.bind(view);
    }

    /**
     * Both ids route here. Each branch checks the stored state first, so taps before a successful
     * refresh do nothing.
     */
    @OnClick({R.id.last_chapter_container, R.id.chapter_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.last_chapter_container:
                if(mLastChapterBean!= null&&mBookInfo!= null){
                    // Opens the reader at the stored newest chapter, taking the book id, content
                    // id and order from the chapter and the title from the book.
                    ReaderInputParams params = new ReaderInputParams();
                    params.book_id = mLastChapterBean.book_id;
                    params.book_title = mBookInfo.book_title;
                    params.content_id = mLastChapterBean.content_id;
                    params.order = mLastChapterBean.order;
                    JumpConfig.startReaderActivity(getContext(), params);
                }
                break;
            case R.id.chapter_list:
                if(mBookInfo !=null) {
                    ChapterListActivity.actionStart(getContext(), mBookInfo.book_id);
                }
                break;
        }
    }

    /**
     * Does nothing unless both the book and its newest chapter are given. Otherwise it rewrites
     * every field, so repeated calls replace the previous book. getContext() must be an Activity
     * for the ad request at the end, or the cast throws.
     */
    public void refreshByBookInfo(BookInfo data, ChapterBean bookNewChapter) {
        if (data != null && bookNewChapter != null) {
            GlideImageLoader.load(data.cover_url, mCover);
            mBookTitle.setText(data.book_title);
            mLabel.setText(BookUtils.getBookLabel(data));
            mAuthor.setText("作者:" + data.author_name);
            mWords.setText("共" + BookUtils.formatNum(data.word_count) + "字");
            mBookStatus.setText(BookUtils.getBookStatus(data));
            String content = "内容简介:" + data.book_intro;
            SpannableString builder = new SpannableString(content);
            // The label is the prefix, so index is 0. The span covers only the five characters of
            // the label and leaves the intro text in the default color.
            int index = content.indexOf("内容简介:");
            int length = "内容简介:".length();
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color666));
            builder.setSpan(redSpan, index, index + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mBookDesc.setText(builder);
            mLastChapterInfo.setText(bookNewChapter.title);
            String timeStr = bookNewChapter.createtime + "更新";
            // The span runs from the first "更新" to the end of the string. For example, if
            // createtime renders as 10 characters, index is 10 and the span covers characters 10
            // to 12, the suffix.
            index = timeStr.indexOf("更新");
            SpannableString builder1 = new SpannableString(timeStr);
            ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.parseColor("#F76678"));
            builder1.setSpan(redSpan1, index, timeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mLastChapterTime.setText(builder1);
            // Stored only after the views are filled; onViewClicked reads these for navigation.
            mBookInfo = data;
            mLastChapterBean = bookNewChapter;
            mBookDesc.setOnClickListener(view->{
                mBookDesc.setIsResponseListener();
            });

            // Loads an ad into mAdContainer each time a refresh succeeds; recycle destroys it.
            AdUtils.fetchAdUtil((Activity) getContext(), mAdContainer, null, 28, 1, 0, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Releases whatever ad AdUtils placed in mAdContainer. A new one is requested only by another
     * successful refreshByBookInfo.
     */
    public void recycle() {
        AdUtils.destroyAd(mAdContainer);
    }
}
