/*
 * Counts successful read-time events from the event bus while the host activity is alive. Once
 * enough have arrived, and no ad-free, auto-read or speech session is running, it shows a rest
 * dialog when the network type is 0. The activity lifecycle drives registration: the constructor
 * attaches the observer, ON_CREATE registers with EventBus and ON_DESTROY unregisters. Confirming
 * the dialog runs loadAd, which shows a loading indicator, requests a full-screen video ad, and on
 * load success asks the book service for a reward and toasts the outcome.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.event.ReadTimeEvent;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.book.utils.SpeechWrapper;
import com.renmelio.books.fastread.doudou.module.book.utils.WatchVideoFreeAds;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.AbstractAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.MainPool;
import com.renmelio.common.fastread.doudou.common.business.dialog.DialogWrapper;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataExceptionKt;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import sjj.alog.Log;

public final class RestAwhileDialogUtil implements LifecycleObserver {
  private final FragmentActivity activity;
  public final FragmentActivity getActivity() {
    return this.activity;
  }

  /**
   * Supplier invoked on every successful event so the current helper is checked each time; a null
   * supplier, or a null result, never blocks the dialog.
   */
  private Function0<WatchVideoFreeAds> watchVideoFreeAds;
  public final Function0<WatchVideoFreeAds> getWatchVideoFreeAds() {
    return this.watchVideoFreeAds;
  }

  public final void setWatchVideoFreeAds(Function0<WatchVideoFreeAds> watchVideoFreeAds) {
    this.watchVideoFreeAds = watchVideoFreeAds;
  }

  /**
   * Supplier for the auto-read helper; while its helper reports started, the dialog is held back
   * but counting continues.
   */
  private Function0<BookReaderAutoReadHelper> readHelper;
  public final Function0<BookReaderAutoReadHelper> getReadHelper() {
    return this.readHelper;
  }

  public final void setReadHelper(Function0<BookReaderAutoReadHelper> readHelper) {
    this.readHelper = readHelper;
  }

  /**
   * Supplier for the speech wrapper; while it reports listening, the dialog is held back but
   * counting continues.
   */
  private Function0<SpeechWrapper> speechWrapper;
  public final Function0<SpeechWrapper> getSpeechWrapper() {
    return this.speechWrapper;
  }

  public final void setSpeechWrapper(Function0<SpeechWrapper> speechWrapper) {
    this.speechWrapper = speechWrapper;
  }

  /**
   * Invoked once at the start of loadAd; a null value simply skips the indicator.
   */
  private Function0<Unit> showLoading;
  public final Function0<Unit> getShowLoading() {
    return this.showLoading;
  }

  public final void setShowLoading(Function0<Unit> showLoading) {
    this.showLoading = showLoading;
  }

  /**
   * Invoked inside every ad listener callback, so the indicator from showLoading is cleared
   * whichever outcome the ad request reports.
   */
  private Function0<Unit> dismissLoading;
  public final Function0<Unit> getDismissLoading() {
    return this.dismissLoading;
  }

  public final void setDismissLoading(Function0<Unit> dismissLoading) {
    this.dismissLoading = dismissLoading;
  }

  /**
   * Number of successful events needed before the dialog shows; Integer.MAX_VALUE when the server
   * value is 0 or unparsable.
   */
  private final int time;
  /**
   * Successful events since the last dialog; reset only when a dialog is actually shown.
   */
  private int cumulativeDuration;
  /**
   * Parsed server value, also inserted into the dialog text.
   */
  private final int serverReadTime;

  public RestAwhileDialogUtil(FragmentActivity activity) {
    this.activity = activity;
    MMKVDefaultManager manager = MMKVDefaultManager.getInstance();
    String serverReadTimeText = manager.getServerReadTime();
    // toIntOrNull yields null for non-numeric or out-of-range text, so "abc" leads to readTime 0.
    Integer parsedReadTime = StringsKt.toIntOrNull(serverReadTimeText);
    int readTime;
    if (parsedReadTime != null) {
      readTime = parsedReadTime.intValue();
    } else {
      readTime = 0;
    }

    this.serverReadTime = readTime;
    int configuredTime;
    // No configured read time: the threshold is never reached
    if (this.serverReadTime == 0) {
      configuredTime = Integer.MAX_VALUE;
    } else {
      configuredTime = this.serverReadTime;
    }

    this.time = configuredTime;
    // Adding the observer here makes the lifecycle deliver ON_CREATE, bringing the observer up to
    // the activity's current state, so EventBus registration follows construction.
    this.activity.getLifecycle().addObserver(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public final void onCreate() {
    EventBus.getDefault().register(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public final void onDestroy() {
    // Pairs with the registration in onCreate so the bus stops holding this object, and through it
    // the activity, after destruction.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void handleReadTimeEvent(ReadTimeEvent event) {
    // Failed events are ignored entirely and do not advance the count.
    if (event.getSuccess()) {
      WatchVideoFreeAds ads;
      if (this.watchVideoFreeAds != null) {
        ads = this.watchVideoFreeAds.invoke();
      } else {
        ads = null;
      }

      BookReaderAutoReadHelper helper;
      if (this.readHelper != null) {
        helper = this.readHelper.invoke();
      } else {
        helper = null;
      }

      SpeechWrapper wrapper;
      if (this.speechWrapper != null) {
        wrapper = this.speechWrapper.invoke();
      } else {
        wrapper = null;
      }

      // Counting happens before the blocker checks, so with time 30 the thirtieth event shows the
      // dialog, or the first unblocked event after it does.
      this.cumulativeDuration++;
      if (this.cumulativeDuration >= this.time && (ads == null || !ads.isCLoseAd()) && (helper == null || !helper.isStarted()) && (wrapper == null || !wrapper.isListening())) {
        int netType = NetUtils.getNetConnectType(Xutils.getContext());
        // Only type 0 shows the dialog; other types leave the count unchanged, so each later event
        // retries.
        switch(netType) {
          case 0:
            // Returning here skips the reset, so every later event logs this again until an ad is
            // configured.
            if (ADConfigs.showAD(String.valueOf(ADConfigBean.POSITION_READER_DIALOG_VIDEO)) == null) {
              Log.e("休息一下弹窗位置没有配置广告");
              return;
            }

            // Reset before showing, so the next dialog needs another full time of successful
            // events.
            this.cumulativeDuration = 0;
            String content = "您已阅读" + this.serverReadTime + "分钟，休息一下，领取您的金豆吧~";
            // Cancel and close just dismiss the dialog; the confirm button goes through
            // DialogSureListener.
            new DialogWrapper(this.activity)
                .setContentView(R.layout.dialog_rest_awhile)
                .setText(R.id.content, content)
                .bindDismissBtn(R.id.dialog_cancel, R.id.close)
                .setClick(R.id.dialog_sure, new DialogSureListener())
                .show();
            break;
          default:
        }
      }
    }

  }

  /**
   * Dismisses the dialog before starting the ad request, so the loading indicator is not shown
   * underneath it.
   */
  private final class DialogSureListener implements Function2<View, DialogWrapper, Unit> {
    @Override
    public Unit invoke(View view, DialogWrapper dialogWrapper) {
      dialogWrapper.dismiss();
      loadAd();
      return Unit.INSTANCE;
    }
  }

  private final void loadAd() {
    Function0<Unit> showLoading = this.showLoading;
    if (showLoading != null) {
      showLoading.invoke();
    }

    // Each callback submits its work to MainPool and first clears the loading indicator.
    AbstractAdListener listener = new AbstractAdListener() {
      @Override
      public void onAdLoadSucceeded(View view) {
        Log.e("onAdLoadSucceeded 休息一下视频加载成功");
        MainPool.submit(new Runnable() {
          @Override
          public final void run() {
            Function0<Unit> dismissLoading = getDismissLoading();
            if (dismissLoading != null) {
              dismissLoading.invoke();
            }

            BookService service = RetrofitHelper.getInstance().createService(BookService.class);
            // The success toast ignores the content of the result; on failure the toast uses the
            // exception's message or the fallback text, and the error is logged.
            service.getWatchVideoBeans().subscribe(new Consumer<BaseResult<Object>>() {
              @Override
              public final void accept(BaseResult<Object> it) {
                ToastUtil.showMessage("成功领取100金豆");
              }
            }, new Consumer<Throwable>() {
              @Override
              public final void accept(Throwable e) {
                ToastUtil.showMessage(InvalidDataExceptionKt.message(e, "网络不给力，请检查网络设置"));
                Log.e("看视频领金豆失败:" + e, e);
              }
            });
          }
        });
      }

      @Override
      public void onAdLoadFailed() {
        Log.e("onAdLoadFailed 休息一下视频加载失败");
        MainPool.submit(new Runnable() {
          @Override
          public final void run() {
            Function0<Unit> dismissLoading = getDismissLoading();
            if (dismissLoading != null) {
              dismissLoading.invoke();
            }

            ToastUtil.showMessage("广告加载失败");
          }
        });
      }

      @Override
      public void onBackAd(final Object ad) {
        Log.e("onBackAd 广告获取成功，开始播放。" + ad);
        MainPool.submit(new Runnable() {
          @Override
          public final void run() {
            Function0<Unit> dismissLoading = getDismissLoading();
            if (dismissLoading != null) {
              dismissLoading.invoke();
            }

            // Only TTFullScreenVideoAd instances are played; any other ad object is dropped after
            // the indicator is cleared.
            if (ad instanceof TTFullScreenVideoAd) {
              ((TTFullScreenVideoAd) ad).showFullScreenVideoAd(getActivity());
            }

          }
        });
      }
    };
    // Requests an ad for the reader-dialog video position, with outcomes reported through the
    // listener above.
    AdUtils.Companion.fetchAdUtil(this.activity, null, null, ADConfigBean.POSITION_READER_DIALOG_VIDEO, 5, 0, listener);
  }
}
