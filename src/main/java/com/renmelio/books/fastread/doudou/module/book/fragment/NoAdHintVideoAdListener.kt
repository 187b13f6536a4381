/*
 * Handles the outcome of a reward-video ad request that NoAdHintViewAdClickListener starts for its
 * NoAdHintFragment. Each callback reaches the fragment through click.fragment and changes its
 * shared fields: clickTime, loadCount, timeDisposableTime, disposable and close. UI work is posted
 * to the main thread through ThreadPool. The statistics welfare type comes from fragment.type: 1
 * gives ai_ad, 2 gives automatic_ad, and any other value gives vip_ad. When the video finishes,
 * the fragment records the reward and dismisses itself.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.view.View

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renmelio.books.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.getVideoAdTypeName
import com.renmelio.common.fastread.doudou.common.business.ad.VideoAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.business.ad.utils.VideoLoadFailureResultDialog
import com.renmelio.common.fastread.doudou.common.business.event.ViewVideoRemoveAdsEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager

import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus

import sjj.alog.Log

class NoAdHintVideoAdListener(val click: NoAdHintViewAdClickListener) : VideoAdListener() {
    override fun onRewardAdLoadFailedEx(view: View?) {
        val tag = view?.getTag(R.id.reward_ad_flag)
        // If the tag holds an object of another type, this cast throws; a missing view or tag
        // gives null and nothing is reported.
        val adBean = tag as ADConfigBean?
        if (adBean != null) {
            // The failure event is sent only when the ad config carries a type name, and adExtra
            // is passed as the reason.
            adBean.adTypeName?.let {
                AdPresenter.mobclickUserStatics("UM_Event_SurfAdsFailed",
                        "UM_Key_Reasons", adBean.adExtra,
                        "UM_Key_WelfareType", when {
                    click.fragment.type == 1 -> {
                        "ai_ad"
                    }
                    click.fragment.type == 2 -> {
                        "automatic_ad"
                    }
                    else -> {
                        "vip_ad"
                    }
                },
                        "UM_Key_MediaChannel", it,
                        "UM_key_ADID", adBean.ad_position_id)
            }
        }
    }

    override fun onBackAd(ad: Any) {
        // The config is looked up by the position number as a string, and the click event is sent
        // only when both the config and its type name exist.
        val adBean = ADConfigs.showAD(click.adPos.toString())
        if (adBean != null && null != adBean.adTypeName) {
            AdPresenter.mobclickUserStatics("UM_Event_SurfAdsClick",
                    "UM_Key_WelfareType", when {
                click.fragment.type == 1 -> {
                    "ai_ad"
                }
                click.fragment.type == 2 -> {
                    "automatic_ad"
                }
                else -> {
                    "vip_ad"
                }
            },
                    "UM_Key_MediaChannel", getVideoAdTypeName(ad),
                    "UM_key_ADID", adBean.ad_position_id)
        }
        val activity = click.fragment.activity
        Log.d("activity:${activity} showAd:${click.fragment.showAd} ad:$ad")
        // A detached fragment or a false showAd skips both the display and the clickTime reset.
        if (activity != null && click.fragment.showAd) {
            ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                // The ad has arrived, so the pending 30-second loading timeout is cancelled.
                click.fragment.timeDisposableTime?.dispose()
                click.fragment.dismissLoading()
                try {
                    // getAndSet(false) lets one click show at most one ad: onClick sets the flag
                    // to true, and a repeated onBackAd for the same request finds false and shows
                    // nothing.
                    if (click.fragment.loadCount.getAndSet(false)) {
                        // Ad objects of any other type only clear the loading state.
                        if (ad is TTRewardVideoAd) {
                            ad.showRewardVideoAd(activity)
                        }
                    }
                } catch (ex: java.lang.Exception) {
                    Log.d("show ad error ${ex}", ex)
                }
            })
            // 设置清除点击事件的时间
            click.fragment.disposable = ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                // The handle is stored in fragment.disposable, so the next onClick cancels this
                // reset if it is still pending.
                click.fragment.clickTime = 0
            }, 5 * 1000L)
        }
    }

    override fun onADClosed() {
        ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
            click.fragment.timeDisposableTime?.dispose()
            click.fragment.dismissLoading()
        })
        Log.d("aaa onADClosed")
        // This runs at once rather than on the posted runnable, so the throttle in onClick is
        // lifted immediately.
        click.fragment.clickTime = 0
    }

    override fun onAdLoadFailed() {
        Log.d("广告加载失败")
        val listener = this@NoAdHintVideoAdListener
        ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
            click.fragment.timeDisposableTime?.dispose()
            click.fragment.dismissLoading()
            // The dialog message depends on whether adPos is the reader free-ad video position.
            click.fragment.activity?.let { VideoLoadFailureResultDialog.show(it, click.adPos,
                    if (click.adPos == ADConfigBean.POSITION_READER_FREE_AD_VIDEO) {
                        "点击查看广告可马上解锁5章节免广告阅读哦或者等待30秒即可解锁5章节免广告阅读"
                    } else {
                        "点击查看广告可马上免费畅爽听书哦或者等待30秒即可免费畅爽听书"
                    },
                    listener) }
        })

        click.fragment.clickTime = 0
    }

    override fun onAdLoadSucceeded(view: View?) {
        val tag = view?.getTag(R.id.reward_ad_flag)
        val adBean = tag as ADConfigBean?
        if (click.fragment.type == 1) {
            MMKVDefaultManager.getInstance().setAutoAiListen(true)
        } else if (click.fragment.type == 2) {
            MMKVDefaultManager.getInstance().setAutoRead(true)
        }
        ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
            click.fragment.timeDisposableTime?.dispose()
            click.fragment.dismissLoading()
        })
        Log.d("aaa 视屏播放完成")
        click.fragment.clickTime = 0
        click.fragment.close = true
        // The event and the dismissal happen only while the fragment is resumed; otherwise it
        // stays open, with close already set.
        if (click.fragment.isResumed) {
            EventBus.getDefault().post(ViewVideoRemoveAdsEvent(true, click.fragment.type))
            ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                try {
                    // Any exception from dismissing is swallowed.
                    click.fragment.dismissAllowingStateLoss()
                } catch (ex: java.lang.Exception) {
                }
            })
        }

        // Type 0 records the watched ad whether or not the fragment is resumed.
        if (click.fragment.type == 0) {
            MMKVUserManager.getInstance().setWatchAdToRemoveAd()
        }
    }
}
