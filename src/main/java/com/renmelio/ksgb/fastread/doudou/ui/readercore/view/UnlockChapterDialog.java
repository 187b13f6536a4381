/*
 * Dialog that unlocks an audiobook chapter either by watching a rewarded video or by opening the
 * VIP charge page. Companion.check first decides whether the chapter can play directly: it may
 * fall inside an ad-unlocked window, the user may be VIP, or the chapter may be free. Otherwise it
 * shows this dialog, wrapping the play callback in UnlockAction. While open, the dialog tracks the
 * ad in flag (IDLE, LOADING, LOADED) and cancels a 30-second timeout through timerDispose. It sets
 * success when the ad is ready. Its activity lifecycle observer then runs play on the next resume
 * and tears everything down.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.disposables.Disposable;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.MainPool;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener;
import com.renmelio.ksgb.fastread.doudou.advertising.VideoAdListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.AudioBookTimerUtil;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity;
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import sjj.alog.Log;

/**
 * 解锁有声小说章节
 */
public final class UnlockChapterDialog extends Dialog {

  /**
   * Host activity. It supplies the lifecycle being observed, the ad fetch, the loading dialog and
   * the VIP charge navigation.
   */
  private final FragmentActivity context;
  /**
   * Runs at most once, from onResume, after success has been set.
   */
  private final Function0<Unit> play;
  /**
   * Set by the ad callbacks and consumed by the lifecycle observer's onResume, which clears it
   * before playing.
   */
  boolean success;
  /**
   * Pending 30-second timeout. It is disposed on every teardown path and before a new timeout is
   * scheduled.
   */
  Disposable timerDispose;

  /**
   * States of flag: no ad request, request in flight, ad ready or shown.
   */
  final int IDLE, LOADING, LOADED;

  public static final Companion Companion = new Companion(null);
  /**
   * Static, so it is shared by every dialog and check call. CopyOnWriteArrayList lets check
   * iterate over a snapshot while UnlockAction adds to it.
   */
  public static CopyOnWriteArrayList<AudioBookInfo.Chapter> unlockChapters = new CopyOnWriteArrayList();
  /**
   * Read and changed from click handlers, the timeout task and ad callbacks, hence atomic.
   */
  final AtomicInteger flag;

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final CopyOnWriteArrayList<AudioBookInfo.Chapter> getUnlockChapters() {
      return UnlockChapterDialog.unlockChapters;
    }

    public final void setUnlockChapters(CopyOnWriteArrayList<AudioBookInfo.Chapter> copyOnWriteArrayList) {
      UnlockChapterDialog.unlockChapters = copyOnWriteArrayList;
    }

    /**
     * Checks run in this order: an ad-unlocked window for this book, the chapter's user_is_vip
     * flag, the stored user VIP status, and finally type "0". A null chapter is always refused.
     */
    public final boolean check(AudioBookInfo audioBookInfo, AudioBookInfo.Chapter chapter) {
      if (chapter != null) {
        // The window check is skipped when nothing is unlocked or the book is null.
        if ((UnlockChapterDialog.Companion.getUnlockChapters().size() > 0) && audioBookInfo != null) {
          for (AudioBookInfo.Chapter chapter2 : UnlockChapterDialog.Companion.getUnlockChapters()) {
            int i = chapter2.index;
            if (Intrinsics.areEqual(chapter2.book_id, audioBookInfo.book_id)) {
              if (i <= chapter.index) {
                MMKVDefaultManager defaultManager = MMKVDefaultManager.getInstance();
                // Example with free count 3: an unlocked chapter at index 5 admits chapters 5, 6
                // and 7 (5+3 > 7) but not 8. Earlier chapters and VIP chapters are never admitted
                // here.
                if (i + defaultManager.getAudioChapterAdFreeNum() > chapter.index && !chapter.isVip()) {
                  LogUtils.Companion.logd("权限检查通过，看广告解锁多章");
                  return true;
                }
              }
            }
          }
        }
        if (Intrinsics.areEqual(chapter.user_is_vip, "1")) {
          LogUtils.Companion.logd("权限检查通过，VIP用户");
          return true;
        }
        MMKVUserManager userManager = MMKVUserManager.getInstance();
        if (userManager.getIsVip()) {
          LogUtils.Companion.logd("权限检查通过，VIP用户");
          return true;
        }
        // A non-VIP user can still play a chapter whose type is "0".
        return Intrinsics.areEqual(chapter.type, "0");
      }
      return false;
    }

    /**
     * Plays directly only when access is granted and the audiobook timer is not stopped. Before
     * playing, it drops unlocked chapters that belong to another book. Otherwise it shows the
     * dialog whenever the timer selection's action is not -1.
     */
    public final void check(final FragmentActivity fragmentActivity, AudioBookInfo audioBookInfo, AudioBookInfo.Chapter chapter, final Function1<? super AudioBookInfo.Chapter, Unit> function1) {
      if (chapter != null) {
        if (check(audioBookInfo, chapter) && !AudioBookTimerUtil.INSTANCE.isStop()) {
          AudioBookInfo.Chapter chapter2 = (AudioBookInfo.Chapter) CollectionsKt.firstOrNull((List) UnlockChapterDialog.Companion.getUnlockChapters());
          if (!Intrinsics.areEqual((Object) (chapter2 != null ? chapter2.book_id : null), (Object) (audioBookInfo != null ? audioBookInfo.book_id : null))) {
            UnlockChapterDialog.Companion.getUnlockChapters().clear();
          }
          function1.invoke(chapter);
        } else if (AudioBookTimerUtil.INSTANCE.getSelect().getAction() != -1 || AudioBookTimerUtil.INSTANCE.getSelect().getAction() == 0) {
          // A type "2" chapter opens the dialog in VIP-only mode. The title count comes from the
          // same ad-free number that check uses for the window.
          UnlockChapterDialog dialog = new UnlockChapterDialog(fragmentActivity, MMKVDefaultManager.getInstance().getAudioChapterAdFreeNum(), Intrinsics.areEqual(chapter.type, "2"), (Function0) new UnlockAction(audioBookInfo, chapter, function1));
          dialog.show();
        }
      }
    }

  }

  // The companion's checks as statics, the form in which Kotlin callers name them.
  public static boolean check(AudioBookInfo audioBookInfo, AudioBookInfo.Chapter chapter) {
    return Companion.check(audioBookInfo, chapter);
  }

  public static void check(FragmentActivity fragmentActivity, AudioBookInfo audioBookInfo, AudioBookInfo.Chapter chapter, Function1<? super AudioBookInfo.Chapter, Unit> function1) {
    Companion.check(fragmentActivity, audioBookInfo, chapter, function1);
  }

  public final FragmentActivity getActivity() {
    return this.context;
  }

  public final Function0<Unit> getPlay() {
    return this.play;
  }

  /**
   * i is the chapter count shown in the title. onlyVip switches the dialog to the VIP-only layout.
   * function0 runs after a successful unlock.
   */
  public UnlockChapterDialog(FragmentActivity fragmentActivity, int i, final boolean onlyVip, Function0<Unit> function0) {
    super(fragmentActivity, R.style.dialog_style);
    this.IDLE = 0;
    this.LOADING = 1;
    this.LOADED = 2;
    this.flag = new AtomicInteger(this.IDLE);
    this.context = fragmentActivity;
    this.play = function0;
    // Back and outside taps do nothing, so the dialog closes only through close, sure, or the
    // success path in onResume.
    setCancelable(false);
    setContentView(R.layout.dialog_audio_book_unlock_layout_b);
    TextView textView = (TextView) findViewById(R.id.title);
    textView.setText("看视频解锁" + i + "章");
    ((SuperTextView) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {

      public final void onClick(View view) {
        // In VIP-only mode this button is relabelled "取消" below and behaves like the close icon.
        if (onlyVip) {
          ((ImageView) UnlockChapterDialog.this.findViewById(R.id.close)).performClick();
          return;
        }
        // Once an ad is ready or shown, further taps are ignored so that no second request starts.
        if (UnlockChapterDialog.this.flag.get() == UnlockChapterDialog.this.LOADED) {
          return;
        }
        UnlockChapterDialog.this.showLoading("");
        // Any earlier timeout is cancelled first, so at most one is pending.
        Disposable disposable = UnlockChapterDialog.this.timerDispose;
        if (disposable != null) {
          disposable.dispose();
        }
        // Gives up waiting for the ad after 30 seconds
        UnlockChapterDialog.this.timerDispose = MainPool.submit(new Runnable() {

          // When the request is still LOADING after 30 seconds, the state drops back to IDLE so
          // the button can be tapped again. A LOADED state is left untouched.
          public final void run() {
            UnlockChapterDialog.this.dismissLoading();
            Log.i("timerOut flag:" + (UnlockChapterDialog.this.flag.get() == UnlockChapterDialog.this.LOADING));
            if (UnlockChapterDialog.this.flag.compareAndSet(UnlockChapterDialog.this.LOADING, UnlockChapterDialog.this.IDLE)) {
              UnlockChapterDialog.this.flag.lazySet(UnlockChapterDialog.this.IDLE);
            }
          }
        }, 30000);
        // LOADING is set before the fetch so that the callbacks' compareAndSet from LOADING can
        // succeed.
        UnlockChapterDialog.this.flag.lazySet(UnlockChapterDialog.this.LOADING);
        AdUtils.Companion.fetchAdUtil((Activity) UnlockChapterDialog.this.getActivity(), null, null, 22, 4, 0, new VideoAdListener() {

          @Override
          public void onRewardAdLoadFailedEx(View view) {
            super.onRewardAdLoadFailedEx(view);
            ADConfigBean bean = (ADConfigBean) (view != null ? view.getTag(R.id.reward_ad_flag) : null);
          }

          @Override
          public void onAdLoadSucceeded(View view) {
            super.onAdLoadSucceeded(view);
            // A loaded ad alone sets success, so the next resume will play the chapter.
            UnlockChapterDialog.this.flag.lazySet(UnlockChapterDialog.this.LOADED);
            UnlockChapterDialog.this.main(new Function0() {

              @Override
              public Object invoke() {
                execute();
                return Unit.INSTANCE;
              }

              public final void execute() {
                UnlockChapterDialog.this.dismissLoading();
                UnlockChapterDialog.this.success = true;
              }
            });
          }

          @Override
          public void onAdLoadFailed() {
            super.onAdLoadFailed();
            // Captured so the failure dialog below receives this same listener.
            final BaseAdListener adListener = this;
            UnlockChapterDialog.this.main(new Function0() {

              @Override
              public Object invoke() {
                execute();
                return Unit.INSTANCE;
              }

              public final void execute() {
                UnlockChapterDialog.this.dismissLoading();
                // The failure dialog appears only if the request is still LOADING. After a timeout
                // or another transition, nothing is shown.
                if (UnlockChapterDialog.this.flag.compareAndSet(UnlockChapterDialog.this.LOADING, UnlockChapterDialog.this.IDLE)) {
                  UnlockChapterDialog.this.flag.lazySet(UnlockChapterDialog.this.IDLE);
                  VideoLoadFailureResultDialog.Companion.show((Activity) UnlockChapterDialog.this.getActivity(), 22, "点击查看广告可马上解锁有声小说章节哦或者等待30秒即可解锁有声小说章节", adListener);
                }
              }
            });
          }

          @Override
          public void onAdClicked() {
            super.onAdClicked();
            // Clicks and closes only hide the spinner. The unlock itself completes through success
            // and onResume.
            UnlockChapterDialog.this.main(new Function0() {

              @Override
              public Object invoke() {
                execute();
                return Unit.INSTANCE;
              }

              public final void execute() {
                UnlockChapterDialog.this.dismissLoading();
              }
            });
          }

          @Override
          public void onADClosed() {
            super.onADClosed();
            UnlockChapterDialog.this.main(new Function0() {

              @Override
              public Object invoke() {
                execute();
                return Unit.INSTANCE;
              }

              public final void execute() {
                UnlockChapterDialog.this.dismissLoading();
              }
            });
          }

          @Override
          public void onBackAd(final Object ad) {
            super.onBackAd(ad);
            // The ad has arrived, so the timeout is no longer needed.
            Disposable disposable = UnlockChapterDialog.this.timerDispose;
            if (disposable != null) {
              disposable.dispose();
            }
            UnlockChapterDialog.this.main(new Function0() {

              @Override
              public Object invoke() {
                execute();
                return Unit.INSTANCE;
              }

              public final void execute() {
                UnlockChapterDialog.this.dismissLoading();
                Log.i("onBackAd flag:" + (UnlockChapterDialog.this.flag.get() == UnlockChapterDialog.this.LOADING));
                // The video is shown only if this callback moves the state from LOADING to LOADED.
                // If the timeout reset it to IDLE, or another callback already changed it, no
                // video is shown here.
                if (UnlockChapterDialog.this.flag.compareAndSet(UnlockChapterDialog.this.LOADING, UnlockChapterDialog.this.LOADED)) {
                  UnlockChapterDialog.this.success = true;
                  // Only TTRewardVideoAd instances are displayed here.
                  if ((ad instanceof TTRewardVideoAd)) {
                    TTRewardVideoAd rewardVideoAd = (TTRewardVideoAd) ad;
                    rewardVideoAd.showRewardVideoAd((Activity) UnlockChapterDialog.this.getActivity());
                  }
                }
                // This runs whether or not the video was shown above.
                ADConfigs.showAD(String.valueOf(22));
              }
            });
          }
        });
      }
    });
    ((SuperTextView) this.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {

      // Leads to VIP purchase instead of an ad. The observer is removed, so returning to the
      // activity does not run play, even if success was set.
      public final void onClick(View view) {
        UnlockChapterDialog.this.dismissLoading();
        UnlockChapterDialog.this.dismiss();
        UnlockChapterDialog.this.getActivity().getLifecycle().removeObserver(UnlockChapterDialog.this.lifecycle);
        Disposable disposable = UnlockChapterDialog.this.timerDispose;
        if (disposable != null) {
          disposable.dispose();
        }
        UnlockChapterDialog.this.getActivity().startActivity(new Intent(UnlockChapterDialog.this.getActivity(), UserVipChargeActivity.class));
        UnlockChapterDialog.this.flag.lazySet(UnlockChapterDialog.this.IDLE);
      }
    });
    ((ImageView) this.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {

      // Plain teardown: the loading dialog, the observer and the timeout all go. flag is not reset
      // here.
      public final void onClick(View view) {
        UnlockChapterDialog.this.dismiss();
        UnlockChapterDialog.this.dismissLoading();
        UnlockChapterDialog.this.getActivity().getLifecycle().removeObserver(UnlockChapterDialog.this.lifecycle);
        Disposable disposable = UnlockChapterDialog.this.timerDispose;
        if (disposable != null) {
          disposable.dispose();
        }
      }
    });
    // Shows the VIP text in place of the content and title (4 is View.INVISIBLE, 0 is
    // View.VISIBLE).
    if (onlyVip) {
      SuperTextView textView2 = (SuperTextView) findViewById(R.id.cancel);
      textView2.setText("取消");
      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone((ConstraintLayout) findViewById(R.id.root_view));
      constraintSet.setVisibility(R.id.content, 4);
      constraintSet.setVisibility(R.id.title, 4);
      constraintSet.setVisibility(R.id.vip, 0);
      constraintSet.applyTo((ConstraintLayout) findViewById(R.id.root_view));
    }

    // Reacts when the host activity comes back to the foreground, for example after the reward
    // video closes.
    this.lifecycle = new LifecycleObserver() {

      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      public final void onResume() {
        Log.i("onResume success:" + UnlockChapterDialog.this.success);
        // success is cleared first, so play runs only once even if resume fires again.
        if (UnlockChapterDialog.this.success) {
          UnlockChapterDialog.this.success = false;
          UnlockChapterDialog.this.getPlay().invoke();
          UnlockChapterDialog.this.dismiss();
          UnlockChapterDialog.this.dismissLoading();
          UnlockChapterDialog.this.getActivity().getLifecycle().removeObserver(this);
          Disposable disposable = UnlockChapterDialog.this.timerDispose;
          if (disposable != null) {
            disposable.dispose();
          }
        }
      }

      // Resets state and cancels the timeout when the activity dies, so the timeout does not fire
      // against a dead activity.
      @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
      public final void onDestroy() {
        UnlockChapterDialog.this.flag.lazySet(UnlockChapterDialog.this.IDLE);
        UnlockChapterDialog.this.dismissLoading();
        Disposable disposable = UnlockChapterDialog.this.timerDispose;
        if (disposable != null) {
          disposable.dispose();
        }
      }
    };
    // Registered last, after lifecycle is assigned. The click handlers above read that field only
    // when clicked, by which time it has been set.
    this.context.getLifecycle().addObserver(this.lifecycle);
  }

  private final LifecycleObserver lifecycle;

  /**
   * Hands the block to MainPool.submit, the same pool that runs the timeout. Ad callbacks use it
   * for UI work. A null block passes a null Runnable.
   */
  final void main(final Function0<Unit> function0) {
    MainPool.submit((Runnable) (function0 != null ? new Runnable() {

      public final void run() {
        function0.invoke();
      }
    } : function0));
  }

  private LoadingDialog loadingDialog;

  /**
   * The loading dialog is created once with the first text; later text arguments are ignored. It
   * is shown only when hidden.
   */
  final void showLoading(String str) {
    if (this.loadingDialog == null) {
      this.loadingDialog = new LoadingDialog(this.context, str);
    }
    if (!this.loadingDialog.isShowing()) {
      this.loadingDialog.show();
    }
    StringBuilder builder = new StringBuilder().append("show ");
    Log.e(builder.append(this.loadingDialog.isShowing()).toString());
  }

  /**
   * Does nothing when no loading dialog has been created yet.
   */
  final void dismissLoading() {
    LoadingDialog loadingDialog = this.loadingDialog;
    if (loadingDialog != null) {
      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    }
    StringBuilder builder = new StringBuilder().append("show ");
    LoadingDialog loadingDialog2 = this.loadingDialog;
    Log.e(builder.append(loadingDialog2 != null ? Boolean.valueOf(loadingDialog2.isShowing()) : null).toString());
  }
}
