/*
 * Gates audio-book chapters behind an access check. When access fails, it shows a dialog offering
 * to unlock a run of chapters by watching a reward video, or to go to the VIP page. The boolean
 * check reads a shared list of ad-unlocked chapters, the user's VIP status and the chapter type.
 * The other check either plays the chapter or opens this dialog with an action that records and
 * plays it. The dialog's AtomicInteger moves between idle, loading and loaded as the ad request, a
 * 30-second timer and the ad callbacks race. A DialogLifecycleObserver on the activity finishes
 * the unlock on resume.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.utils;

import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.app.Dialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo.Chapter;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtilsKt;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.VideoAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.MainPool;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.VideoLoadFailureResultDialog;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sjj.alog.Log;

public final class UnlockChapterDialog extends Dialog {

    public static final Companion Companion = new Companion(null);
    /**
     * Shared by every dialog and every check call, it holds the chapters whose ads were watched;
     * each entry covers itself and the next chapters of its book. The adding path clears the list
     * first when its first entry belongs to another book. The copy-on-write list lets check
     * iterate while an unlock adds to it.
     */
    public static CopyOnWriteArrayList<Chapter> unlockChapters = new CopyOnWriteArrayList<>();
    private final FragmentActivity context;
    private final Function0<Unit> play;
    private LoadingDialog loadingDialog;
    /**
     * Never assigned, so IDLE is 0, and flag is initialised from it before the constructor body
     * runs.
     */
    int IDLE;
    final int LOADING = 1;
    final int LOADED = 2;
    /**
     * Ad state shared by the click handler, the timer, the ad callbacks and the lifecycle
     * observer. Transitions out of LOADING use compareAndSet, so only the first of the timeout, a
     * load failure or a returned ad acts on a request.
     */
    final AtomicInteger flag = new AtomicInteger(IDLE);
    /**
     * Handle for the pending 30-second timeout. It is disposed wherever the dialog closes or an ad
     * comes back, and replaced on each new request.
     */
    Disposable timerDispose;
    /**
     * Set when an ad succeeded or a video was shown. DialogLifecycleObserver.onResume consumes it,
     * plays the chapter and closes the dialog.
     */
    boolean success;
    final DialogLifecycleObserver lifecycle;

    public UnlockChapterDialog(@NotNull FragmentActivity context, int num, final boolean onlyVip,
            @NotNull Function0<Unit> play) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.play = play;
        // Back presses and outside taps don't close the dialog, so every exit goes through the
        // buttons, which also cancel the timer.
        setCancelable(false);
        setContentView(com.renmelio.books.fastread.doudou.R.layout.dialog_audio_book_unlock_layout);
        TextView title = (TextView) findViewById(com.renmelio.books.fastread.doudou.R.id.title);
        title.setText("看视频解锁" + num + "章");
        ((SuperTextView) findViewById(com.renmelio.books.fastread.doudou.R.id.cancel))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // In only-VIP mode this button acts as close, so no ad is requested.
                if (onlyVip) {
                    ((ImageView) findViewById(com.renmelio.books.fastread.doudou.R.id.close)).performClick();
                    return;
                }
                // Once an ad has loaded, further clicks are ignored. A click while LOADING
                // disposes the old timer, starts a fresh one and sends another request.
                if (flag.get() == LOADED) {
                    return;
                }
                showLoading("");
                Disposable disposable = timerDispose;
                if (disposable != null) {
                    disposable.dispose();
                }
                // Give up waiting for the ad after 30 seconds.
                timerDispose = MainPool.submit(new Runnable() {
                    @Override
                    public final void run() {
                        dismissLoading();
                        Log.i("timerOut flag:" + (flag.get() == LOADING));
                        // Only a request still LOADING is reset; if an ad already came back and
                        // set LOADED, the timeout leaves the state alone.
                        if (flag.compareAndSet(LOADING, IDLE)) {
                            flag.lazySet(IDLE);
                        }
                    }
                }, 30000L);
                // LOADING is the state that the timer, onAdLoadFailed and onBackAd test before
                // acting.
                flag.lazySet(LOADING);
                AdUtils.Companion.fetchAdUtil((Activity) UnlockChapterDialog.this.getActivity(), null, null, 142, 4, 0,
                        (BaseAdListener) new VideoAdListener() {
                    @Override
                    public void onRewardAdLoadFailedEx(@Nullable View view) {
                        super.onRewardAdLoadFailedEx(view);
                        // The failing ad's config travels as a view tag; without it, or without
                        // its type name, nothing is reported.
                        ADConfigBean bean = (ADConfigBean) (view != null
                                ? view.getTag(com.renmelio.books.fastread.doudou.R.id.reward_ad_flag) : null);
                        if (bean != null) {
                            String adTypeName = bean.adTypeName;
                            if (adTypeName != null) {
                                AdPresenter.Companion.mobclickUserStatics("UM_Event_SurfAdsFailed", "UM_Key_Reasons",
                                        bean.adExtra, "UM_Key_WelfareType", "yousheng_ad", "UM_Key_MediaChannel",
                                        adTypeName, "UM_key_ADID", bean.ad_position_id);
                            }
                        }
                    }

                    @Override
                    public void onAdLoadSucceeded(@Nullable View view) {
                        super.onAdLoadSucceeded(view);
                        // Marked LOADED before the posted block runs, so a late timeout or failure
                        // finds no LOADING state to reset.
                        flag.lazySet(LOADED);
                        main(() -> {
                            dismissLoading();
                            success = true;
                            // Calls the observer directly instead of waiting for a resume. With
                            // success set, it plays the chapter, closes both dialogs, detaches the
                            // observer and cancels the timer.
                            UnlockChapterDialog.this.lifecycle.onResume();
                            return Unit.INSTANCE;
                        });
                    }

                    @Override
                    public void onAdLoadFailed() {
                        super.onAdLoadFailed();
                        main(() -> {
                            dismissLoading();
                            // Only when the request hasn't timed out is the failure dialog
                            // offered, and this same listener is passed to it; otherwise the
                            // loading view is just hidden.
                            if (flag.compareAndSet(LOADING, IDLE)) {
                                flag.lazySet(IDLE);
                                VideoLoadFailureResultDialog.Companion.show(
                                        (Activity) UnlockChapterDialog.this.getActivity(), 142,
                                        "点击查看广告可马上解锁有声小说章节哦或者等待30秒即可解锁有声小说章节",
                                        (BaseAdListener) this);
                            }
                            return Unit.INSTANCE;
                        });
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        main(() -> {
                            dismissLoading();
                            return Unit.INSTANCE;
                        });
                    }

                    @Override
                    public void onADClosed() {
                        super.onADClosed();
                        main(() -> {
                            dismissLoading();
                            return Unit.INSTANCE;
                        });
                    }

                    @Override
                    public void onBackAd(@NotNull Object ad) {
                        super.onBackAd(ad);
                        // Cancelled at once, before the posted block runs, so the timeout can't
                        // move the state to IDLE while the video is about to be shown.
                        Disposable disposable = timerDispose;
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        main(() -> {
                            dismissLoading();
                            Log.i("onBackAd flag:" + (flag.get() == LOADING));
                            // Only the first returned ad for a LOADING request is shown, and ads
                            // of other types are not shown here. success is set now, so the resume
                            // after the video finishes the unlock.
                            if (flag.compareAndSet(LOADING, LOADED)) {
                                success = true;
                                if (ad instanceof TTRewardVideoAd) {
                                    ((TTRewardVideoAd) ad)
                                            .showRewardVideoAd((Activity) UnlockChapterDialog.this.getActivity());
                                }
                            }
                            // The click statistic is reported whether or not the ad was shown.
                            ADConfigBean bean = ADConfigs.showAD(String.valueOf(142));
                            if (bean != null) {
                                AdPresenter.Companion.mobclickUserStatics("UM_Event_SurfAdsClick", "UM_Key_WelfareType",
                                        "yousheng_ad", "UM_Key_MediaChannel", AdUtilsKt.getVideoAdTypeName(ad),
                                        "UM_key_ADID", bean.ad_position_id);
                            }
                            return Unit.INSTANCE;
                        });
                    }
                });
            }
        });
        ((SuperTextView) findViewById(com.renmelio.books.fastread.doudou.R.id.sure))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Leaves for the VIP page: the dialog is torn down as on close, and the state is
                // also reset to IDLE.
                dismissLoading();
                dismiss();
                UnlockChapterDialog.this.getActivity().getLifecycle().removeObserver(UnlockChapterDialog.this.lifecycle);
                Disposable disposable = timerDispose;
                if (disposable != null) {
                    disposable.dispose();
                }
                ARouterUtils.toVipActivity("yousheng_detail", "yousheng_vip");
                flag.lazySet(IDLE);
            }
        });
        ((ImageView) findViewById(com.renmelio.books.fastread.doudou.R.id.close))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closes without unlocking. Detaching the observer stops a later activity resume
                // from playing the chapter; flag is not reset here.
                dismiss();
                dismissLoading();
                UnlockChapterDialog.this.getActivity().getLifecycle().removeObserver(UnlockChapterDialog.this.lifecycle);
                Disposable disposable = timerDispose;
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });
        // Only-VIP layout: the ad title and content are hidden, the VIP section is shown, and the
        // ad button is relabelled.
        if (onlyVip) {
            SuperTextView cancel = (SuperTextView) findViewById(com.renmelio.books.fastread.doudou.R.id.cancel);
            cancel.setText("取消");
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) findViewById(com.renmelio.books.fastread.doudou.R.id.root_view));
            set.setVisibility(com.renmelio.books.fastread.doudou.R.id.content, View.INVISIBLE);
            set.setVisibility(com.renmelio.books.fastread.doudou.R.id.title, View.INVISIBLE);
            set.setVisibility(com.renmelio.books.fastread.doudou.R.id.vip, View.VISIBLE);
            set.applyTo((ConstraintLayout) findViewById(com.renmelio.books.fastread.doudou.R.id.root_view));
        }
        // Registered last, after the views are wired. It stays on the activity until close, the
        // VIP button or a successful resume removes it.
        lifecycle = new DialogLifecycleObserver(this);
        this.context.getLifecycle().addObserver(lifecycle);
    }

    @NotNull
    public final FragmentActivity getActivity() {
        return this.context;
    }

    @NotNull
    public final Function0<Unit> getPlay() {
        return this.play;
    }

    /**
     * Static entry points that forward to Companion, so Java callers need no Companion reference.
     */
    public static boolean check(@Nullable AudioBookInfo info, @Nullable Chapter chapter) {
        return Companion.check(info, chapter);
    }

    public static void check(@NotNull FragmentActivity activity, @Nullable AudioBookInfo info, @Nullable Chapter chapter, @NotNull Function1<? super Chapter, Unit> play) {
        Companion.check(activity, info, chapter, play);
    }

    public static final class Companion {
        @NotNull
        public final CopyOnWriteArrayList<Chapter> getUnlockChapters() {
            return unlockChapters;
        }

        public final void setUnlockChapters(@NotNull CopyOnWriteArrayList<Chapter> list) {
            Intrinsics.checkParameterIsNotNull(list, "<set-?>");
            unlockChapters = list;
        }

        /**
         * Access rule, in order: an ad unlock covering this chapter, then a logged-in VIP, then a
         * free chapter of type "0". A null chapter is always denied.
         */
        public final boolean check(@Nullable AudioBookInfo info, @Nullable Chapter chapter) {
            if (chapter != null) {
                if (this.getUnlockChapters().size() > 0 && info != null) {
                    Iterator<Chapter> iterator = this.getUnlockChapters().iterator();

                    while(iterator.hasNext()) {
                        Chapter unlocked = (Chapter)iterator.next();
                        int index = unlocked.index;
                        // An unlock at index i covers indices i up to i + N - 1 of the same book,
                        // and never VIP chapters. For example, i = 5 and N = 3 allows 5, 6 and 7
                        // but not 8.
                        if (Intrinsics.areEqual(unlocked.book_id, info.book_id)
                                && index <= chapter.index
                                && index + info.getAdUnlockChapterNum() > chapter.index && !chapter.isVip()) {
                            Log.e("权限检查通过，看广告解锁多章");
                            return true;
                        }
                    }
                }

                // Either the chapter's own user_is_vip marker or the stored VIP flag counts, but
                // only when the user is logged in.
                if (UserUtils.isLogin()) {
                    if (Intrinsics.areEqual(chapter.user_is_vip, "1")) {
                        Log.e("权限检查通过，VIP用户");
                        return true;
                    }

                    if (MMKVUserManager.getInstance().getIsVip()) {
                        Log.e("权限检查通过，VIP用户");
                        return true;
                    }
                }

                if (Intrinsics.areEqual(chapter.type, "0")) {
                    Log.e("权限检查通过，免费章节");
                }

                // Anything other than type "0" is denied here, including an ad-unlocked chapter
                // checked with a null info.
                return Intrinsics.areEqual(chapter.type, "0");
            } else {
                return false;
            }
        }

        public final void check(@NotNull FragmentActivity activity, @Nullable AudioBookInfo info, @Nullable Chapter chapter, @NotNull Function1<? super Chapter, Unit> play) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(play, "play");
            // A null chapter does nothing at all.
            if (chapter != null) {
                // Plays only when access passes and the audio-book timer isn't stopped. A chapter
                // that passes while the timer is stopped falls through to the dialog branch below.
                if (this.check(info, chapter) && !AudioBookTimerUtil.INSTANCE.isStop()) {
                    Chapter first = (Chapter)CollectionsKt.firstOrNull(this.getUnlockChapters());
                    // Switching books drops the old book's unlocks. An empty list facing a
                    // non-null book id is also cleared, which changes nothing.
                    if (!Intrinsics.areEqual(first != null ? first.book_id : null, info != null ? info.book_id : null)) {
                        this.getUnlockChapters().clear();
                    }

                    play.invoke(chapter);
                } else if (info != null && (AudioBookTimerUtil.INSTANCE.getSelect().getAction() != -1 || AudioBookTimerUtil.INSTANCE.getSelect().getAction() == 0)) {
                    int adUnlockChapterNum = info.getAdUnlockChapterNum();
                    // Chapters of type "2" get the only-VIP dialog, with no ad option.
                    boolean onlyVip = Intrinsics.areEqual(chapter.type, "2");
                    // Run by the dialog once an ad succeeds. It clears another book's entries,
                    // records this chapter as the start of a new unlock window, then plays it.
                    Function0<Unit> unlockAction = () -> {
                        Chapter first = (Chapter)CollectionsKt.firstOrNull(this.getUnlockChapters());
                        if (!Intrinsics.areEqual(first != null ? first.book_id : null, info.book_id)) {
                            this.getUnlockChapters().clear();
                        }

                        this.getUnlockChapters().add(chapter);
                        play.invoke(chapter);
                        return Unit.INSTANCE;
                    };
                    new UnlockChapterDialog(activity, adUnlockChapterNum, onlyVip, unlockAction).show();
                }

            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Wraps the block in a Runnable and hands it to MainPool.submit with no delay, unlike the
     * timer's 30000 ms submit.
     */
    final void main(@Nullable Function0<Unit> invoke) {
        Runnable runnable;
        if (invoke != null) {
            final Function0<Unit> function = invoke;
            runnable = (Runnable)(new Runnable() {
                @Override
                public final void run() {
                    function.invoke();
                }
            });
        } else {
            runnable = null;
        }

        MainPool.submit(runnable);
    }

    /**
     * The LoadingDialog is built once on first use, so only the first label is kept. Showing it
     * twice doesn't stack dialogs.
     */
    final void showLoading(String label) {
        FragmentActivity activity = this.context;
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(activity, label);
        }

        LoadingDialog dialog = this.loadingDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }

        Log.e("show " + dialog.isShowing());
    }

    /**
     * Does nothing but log when no loading dialog was ever created. Every exit and ad callback
     * calls it, including before showLoading has run.
     */
    final void dismissLoading() {
        if (this.loadingDialog != null) {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog == null) {
                Intrinsics.throwNpe();
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        StringBuilder builder = (new StringBuilder()).append("show ");
        LoadingDialog current = this.loadingDialog;
        Log.e(builder.append(current != null ? Boolean.valueOf(current.isShowing()) : null).toString());
    }
}
