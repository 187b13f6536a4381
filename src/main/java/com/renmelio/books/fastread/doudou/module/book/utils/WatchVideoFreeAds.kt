/*
 * Grants a run of ad-free chapters after a successful rewarded-video event and ends the run by
 * calling openAd once those chapters are used up. Reward events arrive over EventBus between the
 * activity's create and destroy events. The reader must report each chapter through
 * onChapterChange, and isCLoseAd tells whether ads are currently suppressed.
 */
package com.renmelio.books.fastread.doudou.module.book.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.fragment.app.FragmentActivity

import com.renmelio.books.fastread.doudou.module.book.fragment.NoAdHintFragment
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.event.ViewVideoRemoveAdsEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sjj.alog.Log

//观看视频去广告管理类
class WatchVideoFreeAds(val activity: FragmentActivity, val closeAd: (() -> Unit), val openAd: () -> Unit) : LifecycleObserver {
    private var mLastChapter: Int = -1
    private var mCurrentChapter: Int = -1
    /**
     * -1 means no free run is active, and onChapterChange ignores chapters until a reward sets
     * this to zero or more.
     */
    private var mNoAdChapterCount: Int = -1
    private var mNoAdChapter: Int = -1

    init {
        activity.lifecycle.addObserver(this)
    }

    fun isCLoseAd(): Boolean {
        // && binds tighter than ||, so this is true while chapters remain or while the reader is
        // still on the last free chapter.
        return mNoAdChapterCount > 0 || mCurrentChapter == mNoAdChapter && mNoAdChapter >= 0
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onStart() {
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onStop() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Example with freeAdChapterNum 3 and a reward on chapter 5: mNoAdChapter is 5 and the count
     * 2; chapter 6 gives 1, chapter 7 gives 0 (still free through mNoAdChapter), and chapter 8
     * gives -1, which resets mNoAdChapter and calls openAd.
     */
    fun onChapterChange(chapter: Int) {
        mLastChapter = mCurrentChapter
        mCurrentChapter = chapter
        //防止重复刷新
        if (mNoAdChapter != chapter && mNoAdChapterCount >= 0) {
            mNoAdChapter = chapter
            mNoAdChapterCount--
            if (mNoAdChapterCount == -1) {
                mNoAdChapter = -1
                openAd.invoke()
            }
            Log.i("mNoAdChapterCount $mNoAdChapterCount")
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleViewVideoRemoveAdsEvent(event: ViewVideoRemoveAdsEvent) {
        if (event.success && event.type == 0) {
            SettingManager.getInstance().viewVideoRemoveAdCount = SettingManager.getInstance().viewVideoRemoveAdCount + 1
            AdPresenter.pvuvViewAd()
            if (mCurrentChapter > 0) {
                mNoAdChapter = mCurrentChapter
                // The current chapter counts as the first free one, hence the minus one; with no
                // chapter yet, the full number is kept for the chapters to come.
                mNoAdChapterCount = MMKVDefaultManager.getInstance().freeAdChapterNum - 1
            } else {
                mNoAdChapterCount = MMKVDefaultManager.getInstance().freeAdChapterNum
            }
            closeAd.invoke()
        }
    }


    @JvmOverloads
    fun onClickCloseAd(location: String? = "", freeReward: Boolean = false): Boolean {
        // Once the stored count of rewarded views reaches freeAdNum, the user is routed to the
        // charge page and true is returned; otherwise the result of showing the hint fragment is
        // returned.
        return if (SettingManager.getInstance().viewVideoRemoveAdCount >= MMKVDefaultManager.getInstance().freeAdNum) {
            ARouterUtils.toActivity("/personal/charge_no_ad")
            return true
        } else {
            NoAdHintFragment.show(activity.supportFragmentManager, 0, true, freeReward)
        }

    }
}
