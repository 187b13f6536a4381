/*
 * Ties auto-reading unlocked by a rewarded video to the host activity's lifecycle. It observes the
 * activity from construction, and listens on EventBus from ON_CREATE until ON_DESTROY. A
 * successful type-2 ViewVideoRemoveAdsEvent grants a chapter quota in chapter pattern, or a timed
 * countdown otherwise. If the activity is not resumed, the start is deferred through open until
 * ON_RESUME. onChapterChange spends the chapter quota. The countdown is held in dispose, so a new
 * grant or destruction replaces it.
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

class WatchVideoAutoRead(
    val activity: FragmentActivity,
    val startAutoRead: () -> Unit,
    val stopAutoRead: () -> Unit
) : LifecycleObserver {
    /**
     * Switching to a different book while a chapter quota is active clears the quota and stops
     * auto-read; setting the same id does nothing.
     */
    var bookId: String? = ""
        set(value) {
            if (field != value && isStartedAutoRead) {
                if (MMKVDefaultManager.getInstance().autoReadPatternIsChapter) {
                    //清空不广告记录
                    mNoAdChapter = -1
                    mNoAdChapterCount = -1
                    stopAutoRead.invoke()
                }
            }
            field = value
        }
    private var open = false
    /**
     * Holds the pending countdown; DisposableHelper.set disposes whatever it held before.
     */
    private val dispose = AtomicReference<Disposable>()
    private var mLastChapter = -1  //上一章
    private var mCurrentChapter = -1 //当前章
    /**
     * Chapters left after the current one; -1 means no quota is active.
     */
    private var mNoAdChapterCount = -1 //不广告章节数
    private var mNoAdChapter = -1 //不广告章节

    init {
        activity.lifecycle.addObserver(this)
    }


    /**
     * 看视频模式正在自动阅读
     */
    val isStartedAutoRead: Boolean
        get() = mNoAdChapterCount > 0 || (mCurrentChapter == mNoAdChapter && mNoAdChapter >= 0)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onStart() {
        EventBus.getDefault().register(this)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onStop() {
        EventBus.getDefault().unregister(this)
        // Disposing the pending countdown keeps stopAutoRead from firing after the activity is
        // destroyed.
        DisposableHelper.set(dispose, null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        Log.i("onResume open:" + open)
        // Resumes a grant that arrived while the activity was not resumed, then clears the flag so
        // it runs once.
        if (open) {
            open = false
            startAutoRead()
            startCountDown()
        }
    }

    fun onChapterChange(chapter: Int) {
        Log.i("chapter $chapter")
        mLastChapter = mCurrentChapter
        mCurrentChapter = chapter
        // Repeat calls for the same chapter spend nothing. For example, with a grant of 3 at
        // chapter 5: chapter 6 leaves 1, chapter 7 leaves 0, and chapter 8 reaches -1 and stops.
        if (MMKVDefaultManager.getInstance().autoReadPatternIsChapter && mNoAdChapter != mCurrentChapter && mNoAdChapterCount >= 0) {
            mNoAdChapter = mCurrentChapter
            mNoAdChapterCount--
            if (mNoAdChapterCount == -1) {
                mNoAdChapter = -1
                stopAutoRead.invoke()
            }
            Log.i("mNoAdChapterCount $mNoAdChapterCount")
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleViewVideoRemoveAdsEvent(event: ViewVideoRemoveAdsEvent) {
        if (event.success) {
            if (event.type == 2) {
                // Counts rewards; showViewAdHintDialog compares this total with autoReadNum.
                SettingManager.getInstance().autoReadCount = SettingManager.getInstance().autoReadCount + 1
                if (MMKVDefaultManager.getInstance().autoReadPatternIsChapter) {
                    // With no positive current chapter, the full count is granted and the first
                    // onChapterChange spends one. For example, with 3 granted, chapters 0, 1 and 2
                    // are read and chapter 3 stops.
                    if (mCurrentChapter > 0) {
                        mNoAdChapter = mCurrentChapter
                        mNoAdChapterCount = MMKVDefaultManager.getInstance().autoReadNumChapterNum - 1
                    } else {
                        mNoAdChapterCount = MMKVDefaultManager.getInstance().autoReadNumChapterNum
                    }
                }
                // The reader starts at once only when resumed; otherwise open defers the start to
                // onResume.
                if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    open = false
                    startAutoRead()
                    startCountDown()
                } else {
                    open = true
                }
            }
        }
    }

    private fun startCountDown() {
        // Chapter pattern sets no timer, because onChapterChange enforces its limit.
        if (MMKVDefaultManager.getInstance().autoReadPatternIsChapter) return
        val task =  Runnable{
            stopAutoRead.invoke()
        }
        val disposable = MainPool
            .submit(task, MMKVDefaultManager.getInstance().autoReadNumChapterNum * 60 * 1000L )
        // Replacing the old countdown means a second reward restarts the timer instead of adding
        // another.
        DisposableHelper.set(dispose, disposable)
    }



    /**
     * Returns the result of NoAdHintFragment.show, passing 2 and whether the reward count is still
     * below autoReadNum.
     */
    fun showViewAdHintDialog(): Boolean {
        return NoAdHintFragment.show(
            activity.supportFragmentManager,
            2,
            SettingManager.getInstance().autoReadCount < MMKVDefaultManager.getInstance().autoReadNum
        )
    }
}
