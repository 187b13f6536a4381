/*
 * A reader overlay shown between chapters, which shows either a one-time VIP notice for a priced
 * chapter or the chapter title with an ad. refresh decides which of these to show and then calls
 * refreshAd, which picks one of two AdCache instances. The shared refreshAdType field records a
 * pending ad request, so a cache's ready callback shows its ad only if that request is still open.
 * Every dismissal path, and detach and destroy, goes through recycleAdView. That method clears the
 * request and takes ads out of mAdContainer.
 */
package com.renmelio.books.fastread.doudou.module.reader.view;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.utils.ViewVideoRemoveAds;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.books.fastread.doudou.module.reader.utils.ThemeManager;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;

public class AdBetweenChaptersLayout extends FrameLayout implements LifecycleObserver, BaseAdListener{

	public ViewVideoRemoveAds mVideoRemoveAds;
	FrameLayout mAdContainer;
	Activity mActivity;
	/**
	 * Stays -1 until the first refresh that gets past the network check.
	 */
	int mChapterIndex = -1;
	String mBookId;
	String mAuthorName = "";
	/**
	 * While true, the next refresh that would show an ad hides the layout instead; resetIsFirst
	 * sets it back to true.
	 */
	boolean mIsFirst = true;
	View mAdExpressTrans;
	LinearLayout mAdTipContainer;
	TextView mBookTitle;
	View mVipTipLayout;
	private AdCache mAdCacheChapter_5;
	private AdCache mAdCacheChapter;
	/**
	 * Holds the ad position whose ad is still wanted, or Integer.MIN_VALUE when no ad is pending.
	 */
	private int refreshAdType;

	public AdBetweenChaptersLayout(@NonNull Context context) {
		this(context, null);
	}

	public AdBetweenChaptersLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdBetweenChaptersLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		setWillNotDraw(true);
		// If the context is not an Activity, mActivity stays null, so refreshAd never asks either
		// cache for an ad.
		if (context instanceof Activity){
			mActivity = (Activity) context;
		}
		LayoutInflater.from(context).inflate(R.layout.ad_between_chapters_layout, this);
		mBookTitle = findViewById(R.id.book_title);
		mAdContainer = findViewById(R.id.ad_container);
		mAdTipContainer = findViewById(R.id.ad_tip_container);
		mAdExpressTrans = findViewById(R.id.ad_banner_trans);
		AdBetweenChaptersLayout layout = this;
		findViewById(R.id.remove_ad).setOnClickListener(view -> {
			if (layout.mVideoRemoveAds != null){
				layout.mVideoRemoveAds.onClickCloseAd();
			}
		});
		findViewById(R.id.continue_read).setOnClickListener(view -> {
			DisplayUtils.gone(layout);
			recycleAdView();
		});
		initTheme();

		// The callback runs when this cache has an ad ready. It shows the ad only if refreshAdType
		// still asks for this position, and it resets the field first so the same request is not
		// shown twice. It returns Unit.INSTANCE because the callback is a Kotlin function type.
		mAdCacheChapter_5 = new AdCache(mActivity, ADConfigBean.POSITION_READER_BETWEEN_CHAPTER_5, 1, ()->{
			if (refreshAdType == ADConfigBean.POSITION_READER_BETWEEN_CHAPTER_5){
				refreshAdType = Integer.MIN_VALUE;
				mAdCacheChapter_5.showAd(this, mAdContainer);
			}
			return Unit.INSTANCE;
		});
		mAdCacheChapter_5.setAdListener(this);
		mAdCacheChapter = new AdCache(mActivity, ADConfigBean.POSITION_READER_BETWEEN_CHAPTER, 1, ()->{
			if (refreshAdType == ADConfigBean.POSITION_READER_BETWEEN_CHAPTER){
				refreshAdType = Integer.MIN_VALUE;
				mAdCacheChapter.showAd(this, mAdContainer);
			}
			return Unit.INSTANCE;
		});
		mAdCacheChapter.setAdListener(this);
	}

	/**
	 * Runs only if this view has been added as an observer to a Lifecycle.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	private void onDestroy(){
		recycleAdView();
		mAdCacheChapter_5.destroyAllAd();
		mAdCacheChapter.destroyAllAd();
	}

	private void recycleAdView(){
		// The request is cleared before recycling so that a late cache callback cannot put an ad
		// back into the hidden container.
		refreshAdType = Integer.MIN_VALUE;
		mAdCacheChapter.recycleAdView(mAdContainer);
		mAdCacheChapter_5.recycleAdView(mAdContainer);
	}

	/**
	 * Hides the layout when there is no network or no chapter info is stored. Otherwise it shows
	 * either the VIP tip or the title and ad.
	 */
	public void refresh(String bookId, int chapterIndex, int adType, boolean isRewardAdSuccess){
		if (!NetUtils.isNetworkAvailable(getContext())){
			DisplayUtils.gone(this);
			return;
		}
		DisplayUtils.visible(this);
		// After a successful reward ad the trans view gets a translucent black tint; otherwise it
		// is fully transparent.
		mAdExpressTrans.setBackgroundColor(Color.parseColor(isRewardAdSuccess ? "#99000000" : "#00000000"));
		// The author name is re-read from the disk cache only when the book changes. It keeps its
		// old value if the cache has no entry.
		if (!TextUtils.equals(bookId, mBookId)){
			ChapterBean.BookInfoBean bookInfoBean = DiskLruCacheUtils.get(bookId + "simple" , ChapterBean.BookInfoBean.class);
			if (bookInfoBean != null){
				mAuthorName = bookInfoBean.author_name;
			}
		}
		mBookId = bookId;
		mChapterIndex = chapterIndex;
		initTheme();
		SimpleChapterBean chapterInfo = SettingManager.getInstance().getSimpleChapterInfo(mBookId, chapterIndex);
		if (chapterInfo != null){
			DisplayUtils.visible(this);
			// Example: a chapter with price 5 in a book whose VIP tip has not been shown yet gets
			// the VIP tip, and processVipTipShow marks the book so later priced chapters fall
			// through to the ad branch.
			if (chapterInfo.price > 0 && !SettingManager.getInstance().isFirstVipShow(mBookId)){
				processVipTipShow(chapterInfo.title);
			} else {
				// Example: after construction or resetIsFirst, the first non-VIP refresh only
				// clears the flag and hides the layout, and the second refresh shows the title and
				// ad.
				if (mIsFirst){
					mIsFirst = false;
					DisplayUtils.gone(this);
					return;
				}
				DisplayUtils.visible(mAdTipContainer);
				DisplayUtils.gone(mVipTipLayout);
				mBookTitle.setText(chapterInfo.title);
				refreshAd(adType);
			}
		} else {
			DisplayUtils.gone(this);
		}
	}

	public void initTheme(){
		if (SettingManager.getInstance().isNight()){
			setBackgroundResource(R.drawable.theme_night_bg);
			if (mBookTitle != null)
				mBookTitle.setTextColor(Color.LTGRAY);
		} else {
			ThemeManager.setReaderTheme(SettingManager.getInstance().getReadTheme(), this );
			if (mBookTitle != null)
				mBookTitle.setTextColor(Color.BLACK);
		}
	}

	/**
	 * The first call inflates the ViewStub and keeps the result; after that the stub id no longer
	 * resolves, so later calls reuse mVipTipLayout.
	 */
	private void processVipTipShow(String chapterTitle){
		DisplayUtils.gone(mAdTipContainer);
		SettingManager.getInstance().setFirstVipShow(mBookId, true);
		ViewStub vipTip = findViewById(R.id.vip_stub);
		if (vipTip != null){
			View root = vipTip.inflate();
			mVipTipLayout = root;
			if (SettingManager.getInstance().isNight()){
				mVipTipLayout.setBackgroundResource(R.drawable.theme_night_bg);
			} else {
				ThemeManager.setReaderTheme(SettingManager.getInstance().getReadTheme(), mVipTipLayout );
			}
			((TextView)root.findViewById(R.id.chapter_title)).setText(chapterTitle);
			AdBetweenChaptersLayout layout = this;
			root.findViewById(R.id.continue_read).setOnClickListener(view -> {
				recycleAdView();
				DisplayUtils.gone(layout);
			});
			// The outer click listener is removed so that a tap outside the VIP tip's continue
			// button does not dismiss it.
			setOnClickListener((View.OnClickListener) null);
		} else if (mVipTipLayout != null){
			DisplayUtils.visible(mVipTipLayout);
			((TextView)mVipTipLayout.findViewById(R.id.chapter_title)).setText(chapterTitle);
			setOnClickListener((View.OnClickListener) null);
		}
	}

	private void refreshAd(int adType) {
		AdBetweenChaptersLayout layout = this;
		if (mActivity != null){
			refreshAdType = adType;
			AdCache adCache = ADConfigBean.POSITION_READER_BETWEEN_CHAPTER_5 == adType ? mAdCacheChapter_5 : mAdCacheChapter;
			// showAd returning true means the ad was placed at once, so the pending request is
			// cleared. Otherwise it stays set for the cache's ready callback.
			if (adCache.showAd(this, mAdContainer)){
				refreshAdType = Integer.MIN_VALUE;
			}
		}
		// In ad mode, a tap anywhere on the layout dismisses it and recycles the ad.
		setOnClickListener(view -> {
			DisplayUtils.gone(layout);
			recycleAdView();
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The background is dropped and the ads recycled when the view leaves the window;
		// initTheme sets the background again on the next refresh.
		setBackgroundResource(0);
		recycleAdView();
	}

	public void resetIsFirst(){
		mIsFirst = true;
	}

	@Override
	public void onAdLoadSucceeded(View view) {

	}

	@Override
	public void onAdLoadFailed() {

	}

	@Override
	public void onAdClicked() {

	}

	@Override
	public void onBackAd(Object ad) {

	}

	/**
	 * A closed ad goes to the same handler as the remove_ad button.
	 */
	@Override
	public void onADClosed() {
		if (mVideoRemoveAds != null){
			mVideoRemoveAds.onClickCloseAd();
		}
	}
}
