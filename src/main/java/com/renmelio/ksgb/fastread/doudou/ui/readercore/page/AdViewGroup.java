/*
 * Pooled FrameLayout container for an ad slot inside reader pages, reused through a static linked
 * list of at most ten instances. obtain takes a pooled instance, or builds one on the application
 * context, and sets its height and top margin; callers then supply loadAd, onDrawContent and
 * recycleCallback. Ad loading runs through a three-value status: attaching to a window, or the
 * cached-ad listener firing while attached, calls tryLoadAd, which invokes loadAd only from idle,
 * and the private listener moves status to success or back to idle. recycle resets per-use state,
 * detaches the view and returns it to the pool.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@SuppressLint("ViewConstructor")
@Metadata
public final class AdViewGroup
        extends FrameLayout {
    public static final Companion Companion = new Companion(null);
    /**
     * Count of instances linked from sPool; recycle increments it when it adds a view and obtain
     * decrements it when it takes one.
     */
    private static int sPoolSize;
    /**
     * Head of the pool's singly linked list, chained through each instance's next field.
     */
    private static AdViewGroup sPool;
    /**
     * Lock held by both recycle and obtain while they read or change sPool, sPoolSize and the next
     * links.
     */
    private static final Object sPoolSync;
    /**
     * Pool capacity, set to 10 in the static block; a view recycled while the pool is full is
     * reset but not kept.
     */
    private static int sMaxPoolSize;
    private int viewHeight;
    private int topMargin;
    private int contentType;
    private Function2<? super AdViewGroup, ? super BaseAdListener, Unit> loadAd;
    private Function1<? super TxtPage, Unit> onDrawContent;
    private Function1<? super AdViewGroup, Unit> recycleCallback;
    /**
     * Assigned once in the constructor; when invoked it calls tryLoadAd only if the view is
     * currently attached to a window.
     */
    private final Function0<Unit> adCachedListener;
    private boolean isAttached;
    private final int AD_STATUS_LOADING = 1;
    private final int AD_STATUS_SUCCESS = 2;
    /**
     * Load state: idle lets tryLoadAd start a load, while loading and success block it until a
     * failure or recycle sets it back to idle.
     */
    private int status;
    /**
     * Link to the next pooled instance; obtain sets it to null when it hands the view out.
     */
    private AdViewGroup next;

    public final int getTopMargin() {
        return topMargin;
    }

    public final void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public final void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public final Function2<AdViewGroup, BaseAdListener, Unit> getLoadAd() {
        return (Function2<AdViewGroup, BaseAdListener, Unit>) this.loadAd;
    }

    public final int getContentType() {
        return contentType;
    }

    public final void setLoadAd(Function2<? super AdViewGroup, ? super BaseAdListener, Unit> loadAd) {
        this.loadAd = loadAd;
    }

    public final Function1<TxtPage, Unit> getOnDrawContent() {
        return (Function1<TxtPage, Unit>) this.onDrawContent;
    }

    public final void setOnDrawContent(Function1<? super TxtPage, Unit> onDrawContent) {
        this.onDrawContent = onDrawContent;
    }

    /**
     * Never assigned, so it holds 0 and differs from the loading value (1) and the success value
     * (2); the constructor starts status here.
     */
    private int AD_STATUS_IDLE;

    public final Function1<AdViewGroup, Unit> getRecycleCallback() {
        return (Function1<AdViewGroup, Unit>) this.recycleCallback;
    }

    public final void setRecycleCallback(Function1<? super AdViewGroup, Unit> recycleCallback) {
        this.recycleCallback = recycleCallback;
    }

    public final Function0<Unit> getAdCachedListener() {
        return adCachedListener;
    }

    /**
     * Empty override: visibility changes made through this method are ignored, so the container
     * keeps its current visibility.
     */
    @Override
    public void setVisibility(int visibility) {
    }

    public final void tryLoadAd() {
        if (status == AD_STATUS_IDLE) {
            // Status is marked loading before the loader runs, so a repeated attach or cache
            // notification during a load does not start a second one.
            status = AD_STATUS_LOADING;
            Function2<? super AdViewGroup, ? super BaseAdListener, Unit> load = loadAd;
            if (load != null) {
                load.invoke(this, listener);
            }
        }
    }

    /**
     * Receives load results from loadAd. Success blocks further loads until recycle; failure
     * returns to idle so the next attach or adCachedListener call tries again.
     */
    private final BaseAdListener listener =
            new BaseAdListener() {
                @Override
                public void onAdLoadSucceeded(View v) {
                    status = AD_STATUS_SUCCESS;
                }

                @Override
                public void onAdLoadFailed() {
                    status = AD_STATUS_IDLE;
                }

                @Override
                public void onBackAd(Object ad) {
                    Intrinsics.checkParameterIsNotNull(ad, "ad");
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onRealShow() {
                }
            };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The load is tried before isAttached is set, so a cache notification that arrives before
        // this point is ignored and this call covers it.
        tryLoadAd();
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so that adCachedListener does not start loads for a view that is not attached to
        // a window.
        isAttached = false;
    }

    private AdViewGroup(int viewHeight, int topMargin, Context context) {
        super(context);
        this.viewHeight = viewHeight;
        this.topMargin = topMargin;
        // FrameLayout skips onDraw by default; this turns drawing on for the container.
        setWillNotDraw(false);
        final class AdCachedListener extends Lambda<Unit> implements Function0<Unit> {
            AdCachedListener() {
                super(0);
            }

            private void checkAndLoad() {
                if (isAttached) {
                    tryLoadAd();
                }
            }

            @Override
            public Unit invoke() {
                checkAndLoad();
                return Unit.INSTANCE;
            }
        }
        adCachedListener = new AdCachedListener();
        status = AD_STATUS_IDLE;
    }

    /**
     * Used by Companion.obtain; the marker argument is unused and only selects this overload.
     */
    public AdViewGroup(int viewHeight, int topMargin, Context context, DefaultConstructorMarker marker) {
        this(viewHeight, topMargin, context);
    }

    /**
     * Reset runs even when the pool is full or already holds this instance, so a recycled view
     * never keeps a loader, draw hook or callback from its last use. viewHeight is left as it is
     * because obtain always overwrites it.
     */
    public final void recycle() {
        synchronized (sPoolSync) {
            // The else belongs to the inner check: a full pool skips adding without a log, and a
            // duplicate is logged. Example: with 10 views already pooled, nothing is added.
            if (sPoolSize < sMaxPoolSize)
                if (!contain(sPool, this)) {
                    next = sPool;
                    sPool = this;
                    sPoolSize++;
                } else {
                    LogUtils.Companion.logi("already contain");
                }
            contentType = 0;
            topMargin = 0;
            loadAd = (Function2<? super AdViewGroup, ? super BaseAdListener, Unit>) null;
            onDrawContent = (Function1<? super TxtPage, Unit>) null;
            status = AD_STATUS_IDLE;
            setBackgroundColor(0);
            // The callback runs after the fields are reset but before the children are removed and
            // the view leaves its parent; it is then cleared, so it fires once per use.
            Function1 callback = recycleCallback;
            if (callback != null) {
                callback.invoke(this);
            }
            recycleCallback = (Function1<? super AdViewGroup, Unit>) null;
            removeAllViews();
            // Removing the view from its parent lets the same instance be added to another page
            // after obtain.
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(this);
            }
        }
    }

    // Walks the pooled list starting at group and reports whether target is in it.
    private final boolean contain(AdViewGroup group, AdViewGroup target) {
        return group != null && (Intrinsics.areEqual(group, target) || contain(group.next, target));
    }

    public static final AdViewGroup obtain(int viewHeight, int topMargin) {
        return Companion.obtain(viewHeight, topMargin);
    }

    @Metadata
    public static final class Companion {
        /**
         * Takes the list head under the lock; a new instance is built outside the lock, because
         * construction touches no pool state.
         */
        public final AdViewGroup obtain(int viewHeight, int topMargin) {
            synchronized (sPoolSync) {
                AdViewGroup pool = AdViewGroup.sPool;
                if (pool != null) {
                    AdViewGroup.sPool = pool.next;
                    pool.next = (AdViewGroup) null;
                    AdViewGroup.sPoolSize--;
                    pool.setViewHeight(viewHeight);
                    pool.setTopMargin(topMargin);
                    return pool;
                }
            }
            ApplicationContext applicationContext = ApplicationContext.context();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "ApplicationContext.context()");
            return new AdViewGroup(viewHeight, topMargin, applicationContext, null);
        }

        /**
         * Drops the reference to the head of the pooled list, so obtain no longer hands out the
         * instances linked from it.
         */
        public final void release() {
            AdViewGroup.sPool = (AdViewGroup) null;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        sPoolSync = new Object();
        sMaxPoolSize = 10;
    }
}
