/*
 * Tracks an ad-free period for book listening that is earned by watching a reward video, and ties
 * it to the activity's lifecycle. A successful type-1 video event calls closeAd. It then starts
 * either a chapter window, which onChapterChange advances, or a timer of listenBookChapterNum
 * minutes, and openAd runs when either ends. An event that arrives while the activity is not
 * resumed sets a flag, and onResume acts on it.
 */
package com.renmelio.books.fastread.doudou.module.book.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.fragment.app.FragmentActivity
import com.renmelio.books.fastread.doudou.module.book.fragment.NoAdHintFragment
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.common.fastread.doudou.common.business.ad.utils.MainPool
import com.renmelio.common.fastread.doudou.common.business.event.ViewVideoRemoveAdsEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sjj.alog.Log

class WatchVideoListenBook(val activity: FragmentActivity, val closeAd: () -> Unit, val openAd: () -> Unit) : LifecycleObserver {


    /**
     * Set when a reward arrives off-screen, so closeAd and the timer wait for the next ON_RESUME.
     */
    private var open = false
    /**
     * Holds the pending timer; DisposableHelper.set disposes the previous one before storing the
     * new one.
     */
    private val dispose = AtomicReference<Disposable>()

    //上一章
    private var mLastChapter = -1
    //当前章
    private var mCurrentChapter = -1

    var bookId: String = ""
        set(value) {
            // Changing book ends a chapter-mode ad-free window early and turns ads back on.
            if (field != value) {
                if (isCLoseAd() && MMKVDefaultManager.getInstance().listenBookPatternIsChapter) {
                    mNoAdChapter = -1
                    mNoAdChapterCount = -1
                    openAd()
                }
            }
            field = value
        }

    init {
        activity.lifecycle.addObserver(this)

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onStart() {
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onStop() {
        EventBus.getDefault().unregister(this)
        // Cancels any pending timer so openAd does not run after the activity is destroyed.
        DisposableHelper.set(dispose, null)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        Log.i("onResume open:" + open)
        if (open) {
            open = false
            closeAd()
            startCountDown()
        }
    }

    /**
     * Ad-free chapters still left after mNoAdChapter; -1 means no window is active.
     */
    private var mNoAdChapterCount = -1
    private var mNoAdChapter = -1

    fun isCLoseAd(): Boolean {
        // True while chapters remain, and also on the last ad-free chapter, where the count has
        // already reached 0.
        return mNoAdChapterCount > 0 || (mCurrentChapter == mNoAdChapter && mNoAdChapter >= 0)
    }

    fun onChapterChange(currentChapter: Int) {
        Log.i("chapter $currentChapter")
        mLastChapter = mCurrentChapter
        this.mCurrentChapter = currentChapter
        // Example with listenBookChapterNum 3 at chapter 5: the count starts at 2, chapters 6 and
        // 7 bring it to 1 and 0, and chapter 8 brings it to -1 and calls openAd, so chapters 5 to
        // 7 are ad-free. Reporting the same chapter again changes nothing.
        if (mNoAdChapter != currentChapter && mNoAdChapterCount >= 0) {
            mNoAdChapter = currentChapter
            mNoAdChapterCount--
            if (mNoAdChapterCount == -1) {
                mNoAdChapter = -1
                openAd()
            }
            Log.i("mNoAdChapterCount $mNoAdChapterCount")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleViewVideoRemoveAdsEvent(event: ViewVideoRemoveAdsEvent) {
        if (event.success && event.type == 1) {
            SettingManager.getInstance().viewVideoListenBookCount = SettingManager.getInstance().viewVideoListenBookCount + 1
            if (MMKVDefaultManager.getInstance().listenBookPatternIsChapter) {
                if (mCurrentChapter >= 0) {
                    mNoAdChapter = mCurrentChapter
                    // The current chapter counts as the first ad-free one.
                    mNoAdChapterCount = MMKVDefaultManager.getInstance().listenBookChapterNum - 1
                } else {
                    // No chapter is known yet, so the first onChapterChange uses up one of the N
                    // chapters.
                    mNoAdChapterCount = MMKVDefaultManager.getInstance().listenBookChapterNum
                }
            }
            // closeAd and the timer run only while the activity is resumed; otherwise they are
            // deferred through open.
            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                open = false
                closeAd()
                startCountDown()
            } else {
                open = true
            }
        }
    }

    // Turns ads back on after the configured number of minutes
    private fun startCountDown() {
        if (MMKVDefaultManager.getInstance().listenBookPatternIsChapter ) {
            return
        }
        // Example: listenBookChapterNum 5 gives 300000 ms, because outside chapter mode that
        // setting is read as minutes.
        DisposableHelper.set(dispose, MainPool.submit(Runnable {
            openAd()
        }, MMKVDefaultManager.getInstance().listenBookChapterNum * 60 * 1000L))
    }

    fun showViewAdHintDialog(): Boolean {
        // Passes type 1 and whether the video watch count is still below listenBookAdNum; the
        // result is whatever show returns.
        return NoAdHintFragment.show(activity.supportFragmentManager, 1,
                SettingManager.getInstance().viewVideoListenBookCount < MMKVDefaultManager.getInstance().listenBookAdNum)
    }
}
