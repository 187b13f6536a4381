/*
 * Removes ads for a time after a successful rewarded video event of type 0, limited either by
 * chapters or by minutes according to freeAdPatternIsChapter. The instance registers with EventBus
 * on create, and on destroy it unregisters and cancels any pending timer. A successful event sets
 * the chapter budget, calls closeAd at once and shows a toast. After that, either onChapterChange
 * uses up the chapters or a MainPool timer calls openAd. onClickCloseAd is the entry point: it
 * either opens the VIP charge screen or shows the video hint dialog.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils

import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.MainPool
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ViewVideoRemoveAdsEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.NoAdHintFragment
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity

import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 观看小视频免广告
 */
class WatchVideoFreeAds(val activity: FragmentActivity, val closeAd: () -> Unit, val openAd: () -> Unit) : LifecycleObserver {
    /**
     * Holds the pending timer that calls openAd. Replacing it through DisposableHelper.set
     * disposes the earlier one.
     */
    private val dispose: AtomicReference<Disposable?> = AtomicReference<Disposable?>()
    private var mLastChapter = -1
    private var mCurrentChapter = -1  //当前章节


    var bookId: String = "" //当前小说Id
        set(value) {
            // Changing books while a chapter-mode grant is active cancels the rest of it and
            // restores ads. A minute-based grant keeps running.
            if (field != value) {
                if (isCLoseAd()) {
                    with(MMKVDefaultManager.getInstance()) {
                        if (this.freeAdPatternIsChapter) {
                            mNoAdChapter = -1
                            mNoAdChapterCount = -1
                            openAd.invoke()
                        }
                    }
                }
            }
            field = value
        }

    fun isCLoseAd(): Boolean {
        // True while chapters remain, or while still on the last granted chapter with the count at
        // 0.
        return mNoAdChapterCount > 0 || mCurrentChapter == mNoAdChapter && mNoAdChapter >= 0
    }

    private var mNoAdChapterCount: Int = -1
    private var mNoAdChapter: Int = -1  //第一次免广告的章节


    init {
        activity.lifecycle.addObserver(this)//注册监听生命周期
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onStart() {
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onStop() {
        EventBus.getDefault().unregister(this)
        DisposableHelper.set(dispose, null)
    }

    /**
     * 章节变化时调用
     */
    fun onChapterChange(chapter: Int) {
        mLastChapter = mCurrentChapter
        mCurrentChapter = chapter
        with(MMKVDefaultManager.getInstance()) {
            if (this.freeAdPatternIsChapter) {
                // Each move to a new chapter uses one. Example: freeAdChapterNum 3 granted at
                // chapter 10 gives a count of 2; chapters 11, 12 and 13 give 1, 0 and -1, and at
                // 13 openAd runs.
                if (mNoAdChapter != chapter && mNoAdChapterCount >= 0) {
                    mNoAdChapter = chapter
                    mNoAdChapterCount--
                    if (mNoAdChapterCount == -1) {
                        mNoAdChapter = -1
                        openAd.invoke()
                    }
                    LogUtils.logi("mNoAdChapterCount $mNoAdChapterCount")
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleViewVideoRemoveAdsEvent(event: ViewVideoRemoveAdsEvent) {
        if (event.success) {
            if (event.type == 0) {
                // Each success raises the persisted viewVideoRemoveAdCount. onClickCloseAd
                // compares this count with freeAdNum.
                SettingManager.getInstance().viewVideoRemoveAdCount = SettingManager.getInstance().viewVideoRemoveAdCount + 1
                with(MMKVDefaultManager.getInstance()) {
                    if (this.freeAdPatternIsChapter) {
                        // If no chapter above 0 is known yet, the full number is spent by the
                        // following chapter changes.
                        if (mCurrentChapter > 0) {
                            mNoAdChapter = mCurrentChapter
                            mNoAdChapterCount = MMKVDefaultManager.getInstance().freeAdChapterNum - 1
                        } else {
                            mNoAdChapterCount = MMKVDefaultManager.getInstance().freeAdChapterNum
                        }
                    }
                }
                // Unlike auto reading, ads are closed at once even when the activity is not
                // resumed.
                closeAd.invoke()
                startCountDown()
                ToastUtil.showMessage(MMKVDefaultManager.getInstance().let {
                    // The unit word depends on the pattern, and the number is freeAdChapterNum in
                    // both cases.
                    val unit = if (it.freeAdPatternIsChapter) "章节" else "分钟"
                    "${it.freeAdChapterNum}${unit}免广告权益已生效"
                })
            }
        }
    }


    private fun startCountDown() {
        with(MMKVDefaultManager.getInstance()) {
            // In chapter mode only onChapterChange restores ads.
            if (this.freeAdPatternIsChapter) {
                return
            }
        }
        Runnable {
            openAd.invoke()
        }.let { runnable ->
            MMKVDefaultManager.getInstance().let {
                // freeAdChapterNum counts minutes here. For example, 10 gives 600,000 ms.
                DisposableHelper.set(dispose, MainPool.submit(runnable, it.freeAdChapterNum * 60 * 1000L))
            }
        }
        //免广告开始倒计时
    }

    @JvmOverloads
    fun onClickCloseAd(location: String = "", freeReward: Boolean = false): Boolean {
        //达到上限
        if (SettingManager.getInstance().viewVideoRemoveAdCount >= MMKVDefaultManager.getInstance().freeAdNum) {
            // Once the count reaches freeAdNum, the VIP charge screen opens instead of the dialog,
            // and true is returned.
            activity.startActivity(Intent(ApplicationContext.context(), UserVipChargeActivity::class.java))
            return true
        }
        // Type 0 is the one handleViewVideoRemoveAdsEvent acts on. freeReward is passed through
        // unchanged.
        return NoAdHintFragment.show(activity.supportFragmentManager, 0, true, freeReward)
    }
}
