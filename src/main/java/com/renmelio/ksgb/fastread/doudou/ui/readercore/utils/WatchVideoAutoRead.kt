/*
 * Grants auto reading to a user who finishes a rewarded video event of type 2. The grant is
 * limited either by chapters or by minutes, depending on the autoReadPatternIsChapter setting. The
 * instance follows the activity lifecycle: it registers with EventBus on create, and on destroy it
 * unregisters and cancels any pending timer. A successful event sets the chapter budget and starts
 * reading through startAutoRead, or defers the start to onResume if the activity is not in front.
 * After that, either onChapterChange uses up the chapter budget or a MainPool timer calls
 * stopAutoRead.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.MainPool
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ViewVideoRemoveAdsEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.NoAdHintFragment

import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 观看小视频自动阅读
 */
class WatchVideoAutoRead(val activity: FragmentActivity, val startAutoRead: (Boolean) -> Unit, val stopAutoRead: () -> Unit) : LifecycleObserver {
    /**
     * Holds the pending stop timer. DisposableHelper.set disposes the value it replaces, so a new
     * countdown cancels the old one and setting null cancels a pending one.
     */
    private val dispose: AtomicReference<Disposable?> = AtomicReference<Disposable?>()
    private var mLastChapter = -1
    private var mCurrentChapter = -1  //当前章节

    init {
        // addObserver replays earlier lifecycle events to a new observer, so if the activity is
        // already created, the EventBus registration in onStart runs during construction.
        activity.lifecycle.addObserver(this)
    }

    var bookId: String = "" //当前小说Id
        set(value) {
            // Moving to another book while chapter-mode auto reading is active drops the remaining
            // chapters and stops reading. In time mode the timer keeps running.
            if (field != value) {
                if (isStartedAutoRead()) {
                    with(MMKVDefaultManager.getInstance()) {
                        if (this.autoReadPatternIsChapter) {
                            mNoAdChapter = -1
                            mNoAdChapterCount = -1
                            stopAutoRead()
                        }
                    }
                }
            }
            field = value
        }

    fun isStartedAutoRead(): Boolean {
        // Active while chapters remain, or on the last granted chapter, where the count is 0 but
        // the current chapter still equals mNoAdChapter.
        return mNoAdChapterCount > 0 || mCurrentChapter == mNoAdChapter && mNoAdChapter >= 0
    }

    private var mNoAdChapterCount: Int = -1
    private var mNoAdChapter: Int = -1  //第一次免广告的章节



    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onStart() {
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onStop() {
        EventBus.getDefault().unregister(this)
        DisposableHelper.set(dispose, null)
    }

    private var open = false

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    private fun onResume() {

        LogUtils.logi("onResume open:$open")
        // open is set when the reward arrived while the activity was not resumed, so the deferred
        // start runs once here and the flag is cleared.
        if (open) {
            open = false
            startAutoRead.invoke(true)
            startCountDown()
        }
    }


    /**
     * 章节变化时调用
     */
    fun onChapterChange(chapter: Int) {
        LogUtils.logi("chapter $chapter")
        mLastChapter = mCurrentChapter
        mCurrentChapter = chapter
        with(MMKVDefaultManager.getInstance()) {
            if (this.autoReadPatternIsChapter) {
                // Only a move to a different chapter uses one, and nothing is used once the count
                // is -1. Example: a grant of 3 at chapter 5 gives a count of 2; chapters 6, 7 and
                // 8 bring it to 1, 0 and -1, and at 8 reading stops, so chapters 5 to 7 were
                // covered.
                if (mNoAdChapter != chapter && mNoAdChapterCount >= 0) {
                    mNoAdChapter = chapter
                    mNoAdChapterCount--
                    if (mNoAdChapterCount == -1) {
                        mNoAdChapter = -1
                        stopAutoRead.invoke()
                    }
                    LogUtils.logi("mNoAdChapterCount $mNoAdChapterCount")
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleViewVideoRemoveAdsEvent(event: ViewVideoRemoveAdsEvent) {
        if (event.success) {
            // Each successful type 2 event also raises the persisted autoReadCount, which
            // showViewAdHintDialog compares with autoReadNum.
            if (event.type == 2) {
                SettingManager.getInstance().autoReadCount = SettingManager.getInstance().autoReadCount + 1
                with(MMKVDefaultManager.getInstance()) {
                    if (this.autoReadPatternIsChapter) {
                        // A known chapter above 0 counts as the first chapter of the grant.
                        // Otherwise the whole number is left for the following chapter changes.
                        if (mCurrentChapter > 0) {
                            mNoAdChapter = mCurrentChapter
                            mNoAdChapterCount = MMKVDefaultManager.getInstance().autoReadNumChapterNum - 1
                        } else {
                            mNoAdChapterCount = MMKVDefaultManager.getInstance().autoReadNumChapterNum
                        }
                    }
                }
                //页面不在前台时，等到 onResume 再开启自动阅读
                if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    open = false
                    startAutoRead.invoke(true)
                    startCountDown()
                } else {
                    open = true
                }
            }
        }
    }

    private fun startCountDown() {
        with(MMKVDefaultManager.getInstance()) {
            // In chapter mode onChapterChange enforces the limit, so no timer is started.
            if (this.autoReadPatternIsChapter) {
                return
            }
        }
        Runnable {
            stopAutoRead.invoke()
        }.let { runnable ->
            MMKVDefaultManager.getInstance().let {
                // Here autoReadNumChapterNum is read as minutes. For example, 30 gives 1,800,000
                // ms before stopAutoRead runs.
                DisposableHelper.set(dispose, MainPool.submit(runnable, it.autoReadNumChapterNum * 60 * 1000L))
            }
        }
        //自动阅读开始倒计时
    }


    /**
     * show提示框
     */
    fun showViewAdHintDialog(): Boolean {
        // The third argument is true while autoReadCount is still below autoReadNum. The result of
        // show is returned unchanged.
        return NoAdHintFragment.show(activity.supportFragmentManager, 2, SettingManager.getInstance().autoReadCount < MMKVDefaultManager.getInstance().autoReadNum)
    }


}
