/*
 * A reader overlay shown between chapters. On each refresh it either shows a one-time VIP chapter
 * tip, closes itself at once, or shows the book title, author, next chapter title and an ad.
 * Whenever it closes, it makes the given FloatButton visible again and posts an AutoPage event on
 * the default EventBus so paging continues. It keeps the current book id, an author name read from
 * DiskLruCache, and a skip flag that lets the first qualifying refresh pass without an ad until
 * resetIsFirst sets it again. ChaptersAdFactory fills mAdContainer, and its ads are released when
 * the view leaves the window.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.UrlConfig;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.FloatButton;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.event.AutoPage;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.manager.ThemeManager;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigBean;
import com.renmelio.ksgb.fastread.module.home.retrofit.Params4Ads;
import com.renmelio.ksgb.fastread.module.pay.ChargeActivity;

import org.greenrobot.eventbus.EventBus;

public class AdBetweenChaptersLayout extends FrameLayout{
    FrameLayout mAdContainer;
    FrameLayout mAdTipContainer;
    View mAdExpressTrans;
    TextView mBookTitle;
    TextView mAuthor;
    TextView mNextChapterName;
    FloatButton mFloatButton;
    int mChapterIndex = -1;
    String mBookId;
    /**
     * Author of mBookId; reloaded only when the book changes.
     */
    String mAuthorName = "";
    /**
     * While true, the next refresh that does not show the VIP tip skips the ad and closes at once.
     */
    boolean mIsFirst = true;

    public AdBetweenChaptersLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AdBetweenChaptersLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdBetweenChaptersLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Runs before inflation, so the text views are still null here; initTheme checks for that.
        initTheme();
        LayoutInflater.from(context).inflate(R.layout.ad_between_chapters_layout_a, this);

        mBookTitle = (TextView) findViewById(R.id.book_title);
        mAuthor = (TextView) findViewById(R.id.author);
        mNextChapterName = (TextView) findViewById(R.id.next_chapter);
        mAdContainer = (FrameLayout) findViewById(R.id.ad_container);
        mAdTipContainer = (FrameLayout) findViewById(R.id.ad_tip_container);
        mAdExpressTrans = findViewById(R.id.ad_banner_trans);
        Params4Ads.getUa();
        // Continue reading: hide the overlay, bring back the float button, drop the ad views and
        // let the reader page on.
        findViewById(R.id.continue_read).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.gone(AdBetweenChaptersLayout.this);
                DisplayUtils.visible(mFloatButton);
                mAdContainer.removeAllViews();
                EventBus.getDefault().post(new AutoPage());
            }
        });
    }

    public void refresh(final String bookId, int chapterIndex, FloatButton floatButton, ADConfigBean adInfo, boolean isNight){
        // At night a translucent black layer (alpha 0x99) darkens the ad area; by day it is fully
        // transparent.
        mAdExpressTrans.setBackgroundColor(isNight ? Color.parseColor("#99000000") : Color.parseColor("#00000000"));
        // TextUtils.equals also handles null ids. The name is reset first so that a cache miss
        // does not keep the previous book's author.
        if(!TextUtils.equals(bookId, mBookId)){
            mAuthorName = "";
            ChapterBean.BookInfoBean bookInfoBean = DiskLruCacheUtils.get(bookId + "simple", ChapterBean.BookInfoBean.class);
            if(bookInfoBean != null){
                mAuthorName = bookInfoBean.author_name;
            }
        }
        mBookId = bookId;
        mChapterIndex = chapterIndex;
        mFloatButton = floatButton;
        // With no stored info for this chapter there is nothing to show, so the else branch closes
        // the overlay right away.
        SimpleChapterBean simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(bookId, chapterIndex);
        if(simpleChapterBean != null){
            DisplayUtils.visible(this);
            initTheme();
            // The handler is bound to the calling thread's looper, and runnables posted to it run
            // later in the order they were posted.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DisplayUtils.invisible(mFloatButton);
                }
            });
            // vip章节提示
            if(simpleChapterBean.is_vip && !SettingManager.getInstance().isFirstVipShow(bookId)){
                // Shown once per book: processVipTipShow sets the first-VIP flag, so later VIP
                // chapters of the same book fall through to the branches below.
                processVipTipShow(simpleChapterBean.title);
                // 第一个广告不展示
            }else if(mIsFirst){
                // Both runnables go to the same handler, so the earlier invisible call runs first
                // and the button ends up visible.
                mIsFirst = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DisplayUtils.visible(mFloatButton);
                    }
                });
                DisplayUtils.gone(this);
                EventBus.getDefault().post(new AutoPage());
            }else {
                // Normal case: show the info block, hide any earlier VIP tip and load a new ad.
                DisplayUtils.visible(mAdTipContainer);
                DisplayUtils.gone(mVipTipLayout);
                mBookTitle.setText(simpleChapterBean.book_title);
                mAuthor.setText("作者:" + mAuthorName);
                mNextChapterName.setText("下一章:" + simpleChapterBean.title);
                refreshAd(adInfo);
            }
        }else{
            DisplayUtils.visible(mFloatButton);
            DisplayUtils.gone(this);
            EventBus.getDefault().post(new AutoPage());
        }
    }

    /**
     * Night mode uses its own background drawable; otherwise ThemeManager applies the current
     * reading theme to this view. Only the title and next-chapter texts are recoloured, and only
     * once they exist.
     */
    public void initTheme() {
        if(SettingManager.getInstance().isNight()){
            setBackgroundResource(R.drawable.theme_night_bg);
            if(mBookTitle != null){
                mBookTitle.setTextColor(Color.LTGRAY);
                mNextChapterName.setTextColor(Color.LTGRAY);
            }
        }else {
            ThemeManager.setReaderTheme(SettingManager.getInstance().getReadTheme(), this);
            if(mBookTitle != null){
                mBookTitle.setTextColor(Color.BLACK);
                mNextChapterName.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Inflated from the ViewStub on first use and reused after that.
     */
    View mVipTipLayout;
    private void processVipTipShow(String title) {
        DisplayUtils.gone(mAdTipContainer);
        // Set before anything is shown, so this tip is not repeated for the book.
        SettingManager.getInstance().setFirstVipShow(mBookId, true);
        // A ViewStub leaves the hierarchy once inflated, so this lookup finds it only the first
        // time. Later calls take the else-if branch and just update the title.
        ViewStub vipStub = (ViewStub) findViewById(R.id.vip_stub);
        if(vipStub != null){
            mVipTipLayout = vipStub.inflate();
            TextView chapterTitle = (TextView) mVipTipLayout.findViewById(R.id.chapter_title);
            chapterTitle.setText(title);

            mVipTipLayout.findViewById(R.id.continue_read).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayUtils.gone(AdBetweenChaptersLayout.this);
                    DisplayUtils.visible(mFloatButton);
                    EventBus.getDefault().post(new AutoPage());
                }
            });
            mVipTipLayout.findViewById(R.id.open_free_channel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayUtils.gone(AdBetweenChaptersLayout.this);
                    // Charge page URL with the base request parameters appended; "1" is passed
                    // through as the last argument.
                    String link_url = Utils.linkUrl(UrlConfig.URL_CHARGE, JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr()));
                    ChargeActivity.actionStart(getContext(), link_url, "充值", "1");
                }
            });
            // Removes the whole-overlay click listener that refreshAd may have set, so a tap
            // outside the buttons does not close the tip.
            setOnClickListener(null);
        } else if (mVipTipLayout != null) {
            DisplayUtils.visible(mVipTipLayout);
            ((TextView) mVipTipLayout.findViewById(R.id.chapter_title)).setText(title);
            setOnClickListener(null);
        }
    }

    /**
     * Loads the ad through ChaptersAdFactory, then lets a tap anywhere on the overlay close it the
     * same way the continue button does.
     */
    private void refreshAd(ADConfigBean adInfo) {
        ChaptersAdFactory.getAd(mAdContainer, adInfo);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.gone(AdBetweenChaptersLayout.this);
                DisplayUtils.visible(mFloatButton);
                mAdContainer.removeAllViews();
                EventBus.getDefault().post(new AutoPage());
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the background drawable and releases the ad views in mAdContainer through
        // ChaptersAdFactory.clear.
        setBackgroundResource(0);
        ChaptersAdFactory.clear(mAdContainer);
    }

    /**
     * Makes the next refresh skip its ad again.
     */
    public void resetIsFirst() {
        mIsFirst = true;
    }
}
