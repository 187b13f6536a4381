/*
 * Shows a cached standalone ad inside a reader page, next to a label that offers ad-free reading
 * in exchange for watching a video. A small state machine in status (idle, loading, success) gates
 * tryLoadAd. Loading is driven by onDrawContent each time a page is drawn, and by adCachedListener
 * when the AdCache reports new ads while the view is attached. The owner supplies the AdCache and
 * WatchVideoFreeAds through setters. recycleCallback undoes that wiring by unregistering the
 * listener, handing the container back to the cache, clearing both references and resetting to
 * idle.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.AdCache;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.AdViewGroup;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.WatchVideoFreeAds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class IndependentAdView extends FrameLayout {
    /**
     * The constructor sets LOADING to 1 and SUCCESS to 2. AD_STATUS_IDLE is never assigned, so it
     * keeps the int default 0, which is also where status starts.
     */
    private final int AD_STATUS_LOADING;
    private final int AD_STATUS_SUCCESS;
    private int AD_STATUS_IDLE;

    public final WatchVideoFreeAds getWatchVideoFreeAds() {
        return watchVideoFreeAds;
    }

    public final void setWatchVideoFreeAds(WatchVideoFreeAds watchVideoFreeAds) {
        this.watchVideoFreeAds = watchVideoFreeAds;
    }

    public final AdCache getIndependentAdCache() {
        return this.independentAdCache;
    }

    public final void setIndependentAdCache(AdCache independentAdCache) {
        this.independentAdCache = independentAdCache;
    }

    private WatchVideoFreeAds watchVideoFreeAds;
    private AdCache independentAdCache;
    /**
     * Current load state, compared against the AD_STATUS_* codes; tryLoadAd only proceeds from
     * idle.
     */
    private int status;
    /**
     * Kept in step by the attach and detach overrides, so cache notifications are ignored while
     * the view is off screen.
     */
    private boolean isAttached;

    /**
     * Acts only when idle and marks loading at once, so any reentrant call made while loading
     * returns without effect.
     */
    private final void tryLoadAd() {
        if (this.status == this.AD_STATUS_IDLE) {
            this.status = this.AD_STATUS_LOADING;
            FrameLayout independentContainer = (FrameLayout) this.findViewById(R.id.independent_container2);
            // If the container is absent, nothing further runs and status stays at loading.
            if (independentContainer != null) {
                if (this.independentAdCache != null) {
                    AdCache adCache = this.independentAdCache;
                    if (adCache != null) {
                        // Registers for cache updates before trying to show, so that if the cache
                        // is empty now, a later fill re-enters tryLoadAd through adCachedListener.
                        adCache.addAdCachedListener(this.adCachedListener);
                    }
                }

                boolean shown;
                if (this.independentAdCache != null) {
                    AdCache adCache = this.independentAdCache;
                    if (adCache != null) {
                        // showAd reports whether an ad was placed in the container; a null cache
                        // counts as not shown.
                        shown = adCache.showAd(this, independentContainer);
                    } else {
                        shown = false;
                    }
                } else {
                    shown = false;
                }

                if (shown) {
                    LogUtils.Companion.logi("pVUVAd", "缓存获取独立信息流广告成功");
                    if (this.independentAdCache != null) {
                        AdCache adCache = this.independentAdCache;
                        if (adCache != null) {
                            // Once an ad is shown, further cache notifications are not needed.
                            adCache.removeAdCachedListener(this.adCachedListener);
                        }
                    }

                    this.status = this.AD_STATUS_SUCCESS;
                } else {
                    LogUtils.Companion.loge("pVUVAd", "缓存获取独立信息流广告失败");
                    // Back to idle with the listener still registered, so the next cache fill or
                    // page draw retries.
                    this.status = this.AD_STATUS_IDLE;
                }
            }

        }
    }

    /**
     * Held in a field so that the same instance that was added can later be removed from the
     * cache.
     */
    private final Function0<Unit> adCachedListener = new AdCachedListener();

    public final Function1<TxtPage, Unit> getOnDrawContent() {
        return this.onDrawContent;
    }

    /**
     * Ignores its page argument; it retries the ad load and reapplies the current page style's
     * colour.
     */
    private final Function1<TxtPage, Unit> onDrawContent = new OnDrawContentListener();

    public final Function1<AdViewGroup, Unit> getRecycleCallback() {
        return (Function1<AdViewGroup, Unit>) this.recycleCallback;
    }

    public final void setRecycleCallback(Function1<? super AdViewGroup, Unit> recycleCallback) {
        this.recycleCallback = recycleCallback;
    }

    /**
     * This is the default recycle hook. Replacing it via the setter skips this cleanup unless the
     * replacement performs it.
     */
    private Function1<? super AdViewGroup, Unit> recycleCallback = new RecycleCallback();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAttached = false;
    }

    private final void setPageStyle() {
        PageStyle style = PageStyles.getCurrentPageStyle();
        TextView freeAdView = (TextView) this.findViewById(R.id.free_ad);
        // The free-ad label takes the style's title colour; because this runs on every draw, theme
        // changes are picked up.
        freeAdView.setTextColor(style.titleTextColor);
    }

    public IndependentAdView(Context context) {
        this(context, (AttributeSet)null, 0);
    }

    public IndependentAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Bits 2 and 4 of the mask select the default attrs and defStyleAttr.
    public IndependentAdView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public IndependentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_independent_ad_view, this, true);
        MMKVDefaultManager instance = MMKVDefaultManager.getInstance();
        // The stored mode picks the unit word in the label: the chapter word when true, the minute
        // word otherwise.
        Boolean freeAdPatternIsChapter = instance.getFreeAdPatternIsChapter();
        String patternUnit;
        if (freeAdPatternIsChapter) {
            patternUnit = "章节";
        } else {
            patternUnit = "分钟";
        }
        MMKVDefaultManager instanceAd = MMKVDefaultManager.getInstance();
        // For example, a count of 5 in chapter mode gives the label 看视频免5章节广告>.
        String adStr = "看视频免" + instanceAd.getFreeAdChapterNum() +  patternUnit +  "广告>";
        TextView freeAd = (TextView) findViewById(R.id.free_ad);
        freeAd.setText(adStr);
        freeAd.setOnClickListener(new View.OnClickListener() {
            @Override 
            public final void onClick(View it) {
                WatchVideoFreeAds watchVideoFreeAds = getWatchVideoFreeAds();
                // Taps do nothing until the owner sets a WatchVideoFreeAds handler, and again
                // after recycle clears it.
                if(null != watchVideoFreeAds) {
                    watchVideoFreeAds.onClickCloseAd("read_ad", true);
                }
            }
        });
        AD_STATUS_LOADING = 1;
        AD_STATUS_SUCCESS = 2;
        status = AD_STATUS_IDLE;
    }

    final class AdCachedListener extends Lambda implements Function0 {
        @Override public Object invoke() {
            invoke_2();
            return Unit.INSTANCE;
        }

        public final void invoke_2() {
            // Notifications while detached are dropped; the next page draw retries instead.
            if (IndependentAdView.this.isAttached) {
                IndependentAdView.this.tryLoadAd();
            }

        }

        AdCachedListener() {
            super(0);
        }
    }

    final class OnDrawContentListener extends Lambda implements Function1 {
        public final void invoke(TxtPage it) {
            IndependentAdView.this.tryLoadAd();
            IndependentAdView.this.setPageStyle();
        }

        @Override public Object invoke(Object it) {
            this.invoke((TxtPage)it);
            return Unit.INSTANCE;
        }

        OnDrawContentListener() {
            super(1);
        }
    }

    final class RecycleCallback extends Lambda implements Function1 {
        public final void invoke(AdViewGroup it) {
            AdCache independentAdCache = IndependentAdView.this.getIndependentAdCache();
            if (independentAdCache != null) {
                // Unregisters first, so no cache notification can start a load while the view is
                // being recycled.
                independentAdCache.removeAdCachedListener(IndependentAdView.this.adCachedListener);
            }
            FrameLayout independentContainer = IndependentAdView.this.findViewById(R.id.independent_container2);
            if (null != independentContainer) {
                AdCache independentAdCache2 = IndependentAdView.this.getIndependentAdCache();
                if (null != independentAdCache2) {
                    // Passes the container to the cache's recycleAdView before the cache reference
                    // is dropped.
                    independentAdCache2.recycleAdView(independentContainer);
                }
            }
            IndependentAdView.this.setIndependentAdCache((AdCache) null);
            IndependentAdView.this.setWatchVideoFreeAds((WatchVideoFreeAds)null);
            // Resetting to idle lets the next onDrawContent call load a fresh ad once the view is
            // reused.
            IndependentAdView.this.status = IndependentAdView.this.AD_STATUS_IDLE;
        }

        @Override public Object invoke(Object it) {
            this.invoke((AdViewGroup)it);
            return Unit.INSTANCE;
        }

        RecycleCallback() {
            super(1);
        }
    }
}
