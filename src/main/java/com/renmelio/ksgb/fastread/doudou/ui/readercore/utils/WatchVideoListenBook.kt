/*
 * Suppresses ads during listen-book playback after a rewarded video succeeds, either for a number
 * of chapters or for a number of minutes, depending on listenBookPatternIsChapter. The activity's
 * lifecycle controls EventBus registration, which runs from ON_CREATE to ON_DESTROY. A successful
 * video event sets the chapter allowance, then calls closeAd. Later, onChapterChange in chapter
 * mode, or a MainPool timer in time mode, calls openAd. The chapter fields are shared by
 * onChapterChange, isCLoseAd and the bookId setter.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import io.reactivex.disposables.Disposable

import io.reactivex.internal.disposables.DisposableHelper

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.MainPool
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ViewVideoRemoveAdsEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.NoAdHintFragment

import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 听书，修改章节之后， 听书时常到了之后板块
 */
class WatchVideoListenBook(
        val activity: FragmentActivity,
        val closeAd: () -> Unit,
        val openAd: () -> Unit
) : LifecycleObserver {

    /**
     * Set when a successful video event arrives while the activity is not resumed, so that
     * onResume closes the ad and starts the timer later; it is cleared once consumed.
     */
    private var open = false
    /**
     * Holds the pending openAd timer; startCountDown replaces it, and it is disposed on
     * ON_DESTROY.
     */
    private val dispose = AtomicReference<Disposable>()

    private var mLastChapter = -1
    private var mCurrentChapter = -1

    /**
     * A value of -1 means there is no active allowance; onChapterChange only counts down while
     * this is 0 or more.
     */
    private var mNoAdChapterCount = -1 //听书没有广告的章节数
    /**
     * A value of -1 means no chapter is marked, and isCLoseAd then ignores this field.
     */
    private var mNoAdChapter = -1     //听书设置没有广告的章节


    init {
        // Adding an observer replays the events up to the current state, so EventBus registration
        // still happens if the activity is already created.
        activity.lifecycle.addObserver(this)
    }

    fun isCLoseAd(): Boolean {
        // True while chapters remain in the allowance, or while the reader stays on the marked
        // chapter, which covers the last granted chapter once the count reaches 0.
        return mNoAdChapterCount > 0 || (mCurrentChapter == mNoAdChapter && mNoAdChapter >= 0)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onStart() {
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onStop() {
        EventBus.getDefault().unregister(this)
        // Disposing the timer stops a pending openAd from running after the activity is gone.
        DisposableHelper.set(dispose, null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        LogUtils.logi("onResume open:" + open)
        // Consumes the deferred video reward from handleViewVideoRemoveAdsEvent.
        if (open) {
            open = false
            closeAd()
            startCountDown()
        }
    }


    fun onChapterChange(currentChapter: Int) {
        LogUtils.logi("chapter $currentChapter")
        mLastChapter = mCurrentChapter
        mCurrentChapter = currentChapter
        // Re-entering the marked chapter does nothing. Example: count 2 at chapter 5; moving to 6
        // gives 1, to 7 gives 0, and to 8 gives -1, which clears the mark and calls openAd.
        if (mNoAdChapter != currentChapter) {
            if (mNoAdChapterCount >= 0) {
                mNoAdChapter = currentChapter
                mNoAdChapterCount--
                if (mNoAdChapterCount == -1) {
                    mNoAdChapter = -1
                    openAd()
                }
                LogUtils.logi("mNoAdChapterCount $mNoAdChapterCount")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleViewVideoRemoveAdsEvent(event: ViewVideoRemoveAdsEvent) {
        // Only successful events of type 1 apply; all other events are ignored.
        if (event.success && event.type == 1) {
            SettingManager.getInstance().run {
                viewVideoListenBookCount++
            }
            with(MMKVDefaultManager.getInstance()) {
                if (this.listenBookPatternIsChapter) {
                    // The current chapter is already ad-free, so it uses up one of the granted
                    // chapters. Example: listenBookChapterNum 3 at chapter 5 gives count 2, and
                    // chapters 5, 6 and 7 stay ad-free. With no known chapter (-1) the full
                    // count is kept, so the next three chapters are ad-free.
                    if (mCurrentChapter >= 0) {
                        mNoAdChapter = mCurrentChapter
                        mNoAdChapterCount = MMKVDefaultManager.getInstance().listenBookChapterNum - 1
                    } else {
                        mNoAdChapterCount = MMKVDefaultManager.getInstance().listenBookChapterNum
                    }
                }
            }
            val lifecycle = activity.lifecycle
            // closeAd and the timer run only when the activity is resumed; otherwise the open flag
            // defers them to onResume.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                open = false
                closeAd()
                startCountDown()
            } else {
                open = true
            }
        }
    }

    private fun startCountDown() {
        with(MMKVDefaultManager.getInstance()) {
            // In chapter mode, openAd comes from onChapterChange, so no timer is started.
            if (listenBookPatternIsChapter) {//按章节
                return
            }
        }
        val runnable = Runnable {
            openAd.invoke()
        }
        // DisposableHelper.set disposes any earlier timer, so at most one pending openAd exists.
        // Example: listenBookChapterNum 30 gives 30 * 60 * 1000 = 1,800,000 ms.
        val disposable = MainPool.submit(runnable, MMKVDefaultManager.getInstance().listenBookChapterNum * 60 * 1000L)
        DisposableHelper.set(dispose, disposable)
    }

    fun showViewAdHintDialog(): Boolean {
        // The last argument is whether the stored watch count is still below listenBookAdNum.
        return NoAdHintFragment.show(activity.supportFragmentManager, 1, SettingManager.getInstance().viewVideoListenBookCount < MMKVDefaultManager.getInstance().listenBookAdNum)
    }

    var bookId: String? = ""
        set(value) {
            // Switching to a different book while ads are suppressed ends a chapter allowance and
            // reopens ads at once; in time mode, the running timer is left alone.
            if (field != value && isCLoseAd()) {
                if (MMKVDefaultManager.getInstance().listenBookPatternIsChapter) {
                    mNoAdChapter = -1
                    mNoAdChapterCount = -1
                    openAd()
                }
            }
            field = value
        }
}
