/*
 * Pools ad container views for reader pages and runs a three-state ad load cycle on each. Views
 * come from obtain, which pops the head of a static singly linked list threaded through next, or
 * builds a new view with the context from Xutils. recycle resets a view, detaches it and pushes it
 * back, keeping at most sMaxPoolSize entries. List edits in obtain and recycle run under
 * sPoolSync. Loading is handed to the caller-supplied loadAd function, which reports through the
 * shared listener to move status from loading to success or back to idle.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;

import sjj.alog.Log;

@SuppressLint("ViewConstructor")
public final class AdViewGroup
  extends FrameLayout
{
  public static final Companion Companion = new Companion(null);
  /**
   * Status codes: IDLE lets a new load start, LOADING blocks repeat requests while one is out, and
   * SUCCESS stops further requests until recycle resets to IDLE.
   */
  private final int AD_STATUS_IDLE;
  private final int AD_STATUS_LOADING;
  private final int AD_STATUS_SUCCESS;
  /**
   * Called from outside when an ad has been cached; it retries the load only while the view is
   * attached to a window, so pooled detached views start no request.
   */
  private final Function0<Unit> adCachedListener;
  private int contentType;
  private boolean isAttached;
  private Function2<? super AdViewGroup, ? super BaseAdListener, Unit> loadAd;
  private final BaseAdListener listener;
  /**
   * Link to the next pooled view; set only while this view sits in the static pool list.
   */
  private AdViewGroup next;
  private Function1<? super TxtPage, Unit> onDrawContent;
  private Function1<? super AdViewGroup, Unit> recycleCallback;
  private int status;
  private int topMargin;
  private int viewHeight;
  
  private AdViewGroup(int viewHeight, int topMargin, Context context)
  {
    super(context);
    this.viewHeight = viewHeight;
    this.topMargin = topMargin;
    // Clears the flag ViewGroups set by default, so draw passes reach this view's own drawing.
    setWillNotDraw(false);
    this.adCachedListener = new Function0<Unit>()
    {
      public final Unit invoke()
      {
        if (AdViewGroup.this.isAttached) {
          AdViewGroup.this.tryLoadAd();
        }
        return Unit.INSTANCE;
      }
    };
    this.AD_STATUS_IDLE = 0;
    this.AD_STATUS_LOADING = 1;
    this.AD_STATUS_SUCCESS = 2;
    this.status = this.AD_STATUS_IDLE;
    this.listener = new BaseAdListener()
    {
      public void onADClosed() {}
      
      public void onAdClicked() {}
      
      // A failed load returns to IDLE, so a later attach or cached-ad callback may retry.
      public void onAdLoadFailed()
      {
        AdViewGroup.this.status = AdViewGroup.this.AD_STATUS_IDLE;
      }
      
      public void onAdLoadSucceeded(View view)
      {
        AdViewGroup.this.status = AdViewGroup.this.AD_STATUS_SUCCESS;
      }
      
      public void onBackAd(Object ad) {}
    };
  }
  
  public AdViewGroup(int viewHeight, int topMargin, Context context, DefaultConstructorMarker marker)
  {
    this(viewHeight, topMargin, context);
  }
  
  // Whether target is already linked into the pool list starting at cache.
  private final boolean contain(AdViewGroup cache, AdViewGroup target)
  {
    return cache != null && (Intrinsics.areEqual(cache, target) || contain(cache.next, target));
  }
  
  public static final AdViewGroup obtain(int viewHeight, int topMargin) {
    return Companion.obtain(viewHeight, topMargin);
  }

  public final Function0<Unit> getAdCachedListener()
  {
    return this.adCachedListener;
  }
  
  public final int getContentType()
  {
    return this.contentType;
  }
  
  public final Function2<AdViewGroup, BaseAdListener, Unit> getLoadAd()
  {
    return (Function2<AdViewGroup, BaseAdListener, Unit>)this.loadAd;
  }
  
  public final Function1<TxtPage, Unit> getOnDrawContent()
  {
    return (Function1<TxtPage, Unit>)this.onDrawContent;
  }
  
  public final Function1<AdViewGroup, Unit> getRecycleCallback()
  {
    return (Function1<AdViewGroup, Unit>)this.recycleCallback;
  }
  
  public final int getTopMargin()
  {
    return this.topMargin;
  }
  
  public final int getViewHeight()
  {
    return this.viewHeight;
  }
  
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Starts a load on attach; tryLoadAd itself guards against repeats through status.
    tryLoadAd();
    this.isAttached = true;
  }
  
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.isAttached = false;
  }
  
  public final void recycle()
  {
    synchronized (sPoolSync)
    {
      // With 10 views already pooled, an eleventh recycle is not kept, but the reset below still
      // runs, so it still drops its ad and leaves its parent.
      if (sPoolSize < sMaxPoolSize) {
        // Without this check, recycling the same head view twice would set its next to itself and
        // make the list loop.
        if (!contain(sPool, this))
        {
          this.next = sPool;
          sPool = this;
          sPoolSize += 1;
        }
        else
        {
          Log.i("already contain");
        }
      }
      // Resets per-use state; viewHeight is left as is because obtain overwrites it, as it does
      // topMargin.
      this.contentType = TxtPage.CONTENT_TYPE_INVALID;
      this.topMargin = 0;
      this.loadAd = ((Function2)null);
      this.onDrawContent = ((Function1)null);
      this.status = this.AD_STATUS_IDLE;
      setBackgroundColor(0);
      // The callback is read, run once and cleared, so the pooled view keeps no reference to its
      // last owner.
      Function1<? super AdViewGroup, Unit> callback = this.recycleCallback;
      if (callback != null) {
        callback.invoke(this);
      }
      this.recycleCallback = ((Function1)null);
      AdUtils.Companion.destroyAd(this);
      removeAllViews();
      // Detaches the view so a later obtain can add it to a new container.
      ViewParent parent = getParent();
      if ((parent instanceof ViewGroup)) {
        ((ViewGroup)parent).removeView(this);
      }
    }
  }
  
  public final void setContentType(int contentType)
  {
    this.contentType = contentType;
  }
  
  public final void setLoadAd(Function2<? super AdViewGroup, ? super BaseAdListener, Unit> loadAd)
  {
    this.loadAd = loadAd;
  }
  
  public final void setOnDrawContent(Function1<? super TxtPage, Unit> onDrawContent)
  {
    this.onDrawContent = onDrawContent;
  }
  
  public final void setRecycleCallback(Function1<? super AdViewGroup, Unit> recycleCallback)
  {
    this.recycleCallback = recycleCallback;
  }
  
  public final void setTopMargin(int topMargin)
  {
    this.topMargin = topMargin;
  }
  
  public final void setViewHeight(int viewHeight)
  {
    this.viewHeight = viewHeight;
  }
  
  // Visibility changes are ignored.
  public void setVisibility(int visibility) {}
  
  /**
   * Only IDLE starts a request. Status moves to LOADING before loadAd is called, so calls from
   * attach and from the cached-ad callback merge into one request until the listener reports back.
   */
  public final void tryLoadAd()
  {
    if (this.status == this.AD_STATUS_IDLE)
    {
      this.status = this.AD_STATUS_LOADING;
      Function2<? super AdViewGroup, ? super BaseAdListener, Unit> loadAd = this.loadAd;
      if (loadAd != null) {
        loadAd.invoke(this, this.listener);
      }
    }
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
    
    public final AdViewGroup obtain(int viewHeight, int contentTopMargin)
    {
      synchronized (AdViewGroup.sPoolSync)
      {
        // Pops the list head and cuts its next link; the reused view keeps the context it was
        // built with and only gets the new size values.
        AdViewGroup adViewGroup = AdViewGroup.sPool;
        if (adViewGroup != null)
        {
          AdViewGroup.sPool = adViewGroup.next;
          adViewGroup.next = null;
          AdViewGroup.sPoolSize = AdViewGroup.sPoolSize - 1;
          adViewGroup.setViewHeight(viewHeight);
          adViewGroup.setTopMargin(contentTopMargin);
          return adViewGroup;
        }
      }
      // Pool is empty, so a new view is built outside the lock.
      return new AdViewGroup(viewHeight, contentTopMargin, Xutils.getContext(), (DefaultConstructorMarker)null);
    }
    
    public final void release()
    {
      // Drops the whole list by clearing its head; the views it held are no longer kept by the
      // pool.
      AdViewGroup.sPool = (AdViewGroup)null;
      AdViewGroup.sPoolSize = 0;
    }
  }

  private static AdViewGroup sPool = null;
  private static final Object sPoolSync = new Object();
  private static int sPoolSize;
  /**
   * Upper bound on pooled views, checked by recycle.
   */
  private static int sMaxPoolSize = 10;
}
