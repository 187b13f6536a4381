/*
 * Tracks chapter changes against an ad-free window earned by watching a video. A successful video
 * event arrives through EventBus, which is registered between the activity's create and destroy
 * events. It hides ads through closeAd and starts a chapter countdown. onChapterChange then counts
 * down each new chapter and calls openAd when the countdown runs out. onClickCloseAd decides where
 * a close-ad tap leads.
 */
package com.renmelio.books.fastread.doudou.module.book.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.event.ViewVideoRemoveAdsEvent
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sjj.alog.Log

/**
 * 观影免广告功能封装
 */
class ViewVideoRemoveAds(val activity: FragmentActivity, val closeAd: () -> Unit, val openAd: () -> Unit) : LifecycleObserver {
    private var mLastChapter = -1
    private var mCurrentChapter = -1
    private var mNoAdChapterCount = -1
    /**
     * mNoAdChapterCount holds the chapter changes left in the window, with -1 meaning no window,
     * and mNoAdChapter is the exempt chapter, with -1 meaning none.
     */
    private var mNoAdChapter = -1

    /**
     * Stays true on the exempt chapter after the count reaches 0, so the last chapter of the
     * window is still ad-free.
     */
    val isCLoseAd: Boolean
        get() = mNoAdChapterCount > 0 || mCurrentChapter == mNoAdChapter && mNoAdChapter >= 0

    init {
        activity.lifecycle.addObserver(this)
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
     * 章节改变回调
     */
    fun onChapterChange(chapter: Int) {
        Log.i("chapter $chapter")
        mLastChapter = mCurrentChapter
        mCurrentChapter = chapter
        // Repeated calls for the same chapter don't use up the window.
        if (mNoAdChapter != mCurrentChapter) {
            // Example: a video watched on chapter 3 sets the count to 4. Chapters 4 to 7 bring it
            // to 0, and chapter 8 drops it to -1, clears the exemption and calls openAd, so
            // chapters 3 to 7 were ad-free.
            if (mNoAdChapterCount >= 0) {
                mNoAdChapter = mCurrentChapter
                mNoAdChapterCount -= 1
                if (mNoAdChapterCount == -1) {
                    mNoAdChapter = -1
                    openAd.invoke()
                }
                Log.i("mNoAdChapterCount $mNoAdChapterCount")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleViewVideoRemoveAdsEvent(event: ViewVideoRemoveAdsEvent) {
        if (event.success) {
            // Stores the number of videos watched, which onClickCloseAd reads.
            SettingManager.getInstance().viewVideoRemoveAdCount = SettingManager.getInstance().viewVideoRemoveAdCount + 1
            AdPresenter.pvuvViewAd()
            // On a positive chapter the current one counts as the first ad-free chapter, leaving
            // 4; otherwise 5 are granted for the coming chapter changes.
            if (mCurrentChapter > 0) {
                mNoAdChapter = mCurrentChapter
                mNoAdChapterCount = 4
            } else {
                mNoAdChapterCount = 5
            }
            closeAd.invoke()
        }
    }

    /**
     * 点击关闭广告
     */
    fun onClickCloseAd(): Boolean {
        // Once any video has been watched, the tap opens the paid no-ad page instead of offering
        // another video.
        if (SettingManager.getInstance().viewVideoRemoveAdCount >= 1) {
            ARouterUtils.toActivity("/personal/charge_no_ad")
            return true
        }
        // Returns true only when the person service resolves and the dialog call gives a non-null
        // result; otherwise the method returns false.
        ARouter.getInstance().navigation(IPersonService::class.java)?.showNoAdHintDialog(activity.supportFragmentManager)?.let {
            return true
        }
        return false
    }
}
