/*
 * Shows a dialog fragment that offers to unlock one of three features (ad-free reading, book
 * listening or auto reading) either by watching a reward video or by opening the VIP purchase
 * screen. The companion packs the type and flags into arguments, onCreateView reads them back, and
 * onViewCreated fills in the texts and wires the buttons. Tapping the video button starts a
 * loading state with a 30-second timeout and fetches an ad whose listener callbacks hide the
 * loading, show the video only while the fragment is resumed, and on completion set flags, post a
 * ViewVideoRemoveAdsEvent and dismiss. The fields clickTime, loadCount, showAd and close carry
 * state between the click, the ad callbacks and the resume/pause lifecycle. EventBus registration
 * happens in onViewCreated and is undone in onDestroyView.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs
import com.renmelio.ksgb.fastread.doudou.advertising.AdRefreshEvent
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.VideoAdListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ViewVideoRemoveAdsEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity
import me.drakeet.support.toast.ToastCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sjj.alog.Log
import java.util.concurrent.atomic.AtomicBoolean

class NoAdHintFragment : BaseFragment() {
    companion object {
        /**
         * The bundle keys written here must match the ones read in onCreateView; autoWatchVideo
         * defaults to false.
         */
        fun newInstance(type: Int, showViewAd: Boolean, autoWatchVideo: Boolean = false): NoAdHintFragment {
            val noAdHintFragment = NoAdHintFragment()
            val bundle = Bundle()
            bundle.putBoolean("show_view_ad", showViewAd)
            bundle.putBoolean("autoWatchVideo", autoWatchVideo)
            bundle.putInt("TYPE", type)
            noAdHintFragment.arguments = bundle
            return noAdHintFragment
        }

        /**
         * Returns false without showing anything once the manager's state is saved, because
         * showNow would throw at that point; the tag includes the type, so each type gets its own
         * tag.
         */
        fun show(fragmentManager: FragmentManager, type: Int, showViewAd: Boolean, autoWatchVideo: Boolean = false): Boolean {
            return (if (!fragmentManager.isStateSaved) run {
                newInstance(type, showViewAd, autoWatchVideo)
                        .showNow(fragmentManager, "NoAdHintFragment:type:$type")
                true
            } else false)
        }
    }

    /**
     * Set when the video completes; if the fragment was not resumed at that moment, onResume posts
     * the success event and dismisses instead.
     */
    internal var close: Boolean = false
    internal var type: Int = 0
    /**
     * True while an ad request is pending; onBackAd clears it with getAndSet, so a returned ad is
     * shown at most once, and the timeout clears it so an ad arriving later is not shown.
     */
    internal val loadCount = AtomicBoolean(false)
    /**
     * Pending 5-second reset of clickTime scheduled by onBackAd; disposed on the next click.
     */
    internal var disposable: Disposable? = null
    /**
     * Handle of the 30-second timeout; every ad callback and onDestroyView dispose it.
     */
    internal var timeDisposableTime: Disposable? = null
    /**
     * Time of the last accepted click, used as a 5-second throttle; callbacks reset it to 0 so a
     * retry is accepted at once.
     */
    internal var clickTime: Long = 0L
    private var autoWatchVideo: Boolean = false
    private var viewAd: Boolean = true
    /**
     * True only between onResume and onPause; onBackAd drops ads while it is false.
     */
    internal var showAd: Boolean = false
    internal var toast: ToastCompat? = null

    /**
     * With no arguments the defaults stay: type 0, viewAd true, autoWatchVideo false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getInt("TYPE")
            viewAd = bundle.getBoolean("show_view_ad")
            autoWatchVideo = bundle.getBoolean("autoWatchVideo")
        }
        return inflater.inflate(R.layout.readercore_fragment_no_ad_hint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the video option the button is hidden and the VIP block is pushed down by the
        // px_300 margin.
        if (!viewAd) {
            DisplayUtils.gone(requireView().findViewById(R.id.view_ad))
            val constraintLayout = requireView().findViewById<ConstraintLayout>(R.id.buy_vip)
            val layoutParams = constraintLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.px_300)
        }
        // adPos is captured by the click listener below, so it fixes the ad position for every
        // request made from this dialog.
        val adPos: Int
        when (type) {
            0 -> {
                adPos = 16
                requireView().findViewById<TextView>(R.id.dialog_title).text = "免广告阅读"
                // Example: freeAdChapterNum 5 with the chapter pattern gives "看视频解锁\n5章节免广告阅读";
                // with the minute pattern the unit becomes "分钟".
                requireView().findViewById<TextView>(R.id.view_ad).text = "看视频解锁\n" +
                        MMKVDefaultManager.getInstance().freeAdChapterNum + (if (MMKVDefaultManager.getInstance().freeAdPatternIsChapter) "章节" else "分钟") + "免广告阅读"
                requireView().findViewById<TextView>(R.id.hint).text = "购买VIP会员免广告"
                LogUtils.logd("看视频免广告")
                requireView().findViewById<ImageView>(R.id.icon).setImageResource(R.mipmap.ic_mian_g_g_vip)
            }
            1 -> {
                adPos = 19
                requireView().findViewById<TextView>(R.id.dialog_title).text = "免费畅爽听书"
                requireView().findViewById<TextView>(R.id.view_ad).text = "看视频解锁\n" +
                        MMKVDefaultManager.getInstance().listenBookChapterNum + (if (MMKVDefaultManager.getInstance().listenBookPatternIsChapter) "章节" else "分钟") + "听书功能"
                requireView().findViewById<TextView>(R.id.hint).text = "开通VIP解锁听书功能"
                LogUtils.logd("看视频解锁听书")
                requireView().findViewById<ImageView>(R.id.icon).setImageResource(R.mipmap.ic_mian_guang_gao)
            }
            2 -> {
                Log.e("阅读器自动阅读用的听书的广告位")
                adPos = 19
                requireView().findViewById<TextView>(R.id.dialog_title).text = "自动阅读"
                requireView().findViewById<TextView>(R.id.view_ad).text = "看视频解锁\n" +
                        MMKVDefaultManager.getInstance().autoReadNumChapterNum + (if (MMKVDefaultManager.getInstance().autoReadPatternIsChapter) "章节" else "分钟") + "自动阅读"
                requireView().findViewById<TextView>(R.id.hint).text = "开通VIP解锁自动阅读"
                requireView().findViewById<ImageView>(R.id.icon).setImageResource(R.mipmap.ic_mian_guang_gao)
            }
            else -> {
                // Only types 0, 1 and 2 are supported; any other type fails here while the view is
                // being set up.
                throw UnsupportedOperationException()
            }
        }

        // One toast is created and reused by the throttle, then cancelled in onDismiss.
        toast = ToastCompat.makeText(ApplicationContext.context(), "请稍后", Toast.LENGTH_SHORT)
        requireView().findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<ConstraintLayout>(R.id.buy_vip).setOnClickListener {
            // The dialog is dismissed before the purchase screen starts.
            dismissAllowingStateLoss()
            when (type) {
                0, 1, 2 -> {
                }
                else -> type.toString()
            }
            startActivity(Intent(context, UserVipChargeActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.view_ad).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignore repeated clicks within 5 seconds
                if (System.currentTimeMillis() - clickTime < 5000) {
                    toast?.setText("请稍后")
                    toast?.show()
                    return
                }
                clickTime = System.currentTimeMillis()
                // Cancels the previous attempt's pending clickTime reset and its timeout, so only
                // one timeout is live per attempt.
                disposable?.dispose()
                timeDisposableTime?.dispose()
                // Give up waiting for the ad after 30 seconds
                timeDisposableTime = ThreadPool.submit(AndroidSchedulers.mainThread(), {
                    dismissLoading()
                    // Clearing the flag makes a late onBackAd skip showing the video.
                    loadCount.set(false)
                }, 30000)

                LogUtils.logd("加载视屏广告")
                showLoading("")
                loadCount.set(true)

                LogUtils.logd("几章免广告，position" + adPos + "adStyle4")
                // Needs the fragment to be attached, since the activity is dereferenced with !!.
                AdUtils.fetchAdUtil(activity!!, null, null, adPos, 4, 0, object : VideoAdListener() {
                    override fun onAdLoadFailed() {
                        LogUtils.logd("广告加载失败")

                        // The failure dialog is shown on the main thread and only if the fragment
                        // still has an activity; its text depends on whether adPos is 16.
                        ThreadPool.submit(AndroidSchedulers.mainThread(), {
                            timeDisposableTime?.dispose()
                            dismissLoading()
                            if (activity != null) {
                                VideoLoadFailureResultDialog.show(activity!!, adPos, if (adPos == 16) "点击查看广告可马上解锁5章节免广告阅读哦或者等待30秒即可解锁5章节免广告阅读" else "点击查看广告可马上免费畅爽听书哦或者等待30秒即可免费畅爽听书",
                                        this)
                            }
                        })
                        // Lets the user retry immediately instead of waiting out the 5-second
                        // throttle.
                        clickTime = 0
                    }

                    override fun onBackAd(ad: Any) {
                        LogUtils.logd("activity:$activity showAd:$showAd ad:$ad")
                        // Does nothing once detached or paused, so the video never opens over
                        // another screen.
                        val fragmentActivity = activity ?: return
                        if (!showAd) {
                            return
                        }
                        ThreadPool.submit(AndroidSchedulers.mainThread(), {
                            timeDisposableTime?.dispose()
                            dismissLoading()
                            try {
                                // Only a TTRewardVideoAd is shown, and only if this request has
                                // not already been consumed or timed out.
                                if (loadCount.getAndSet(false) && ad is TTRewardVideoAd) {
                                    ad.showRewardVideoAd(fragmentActivity)
                                }
                            } catch (e: Exception) {
                                LogUtils.logd("show ad error $e", e)
                            }
                        })
                        // Re-enables the button 5 seconds after an ad has come back.
                        disposable = ThreadPool.submit(AndroidSchedulers.mainThread(), {
                            clickTime = 0
                        }, 5000)
                    }

                    override fun onADClosed() {
                        ThreadPool.submit(AndroidSchedulers.mainThread(), {
                            timeDisposableTime?.dispose()
                            dismissLoading()
                        })
                        LogUtils.logd("aaa onADClosed")
                        clickTime = 0
                    }

                    override fun onAdLoadSucceeded(view: View?) {
                        val bean = view?.getTag(R.id.reward_ad_flag) as ADConfigBean?
                        if (this@NoAdHintFragment.type == 1) {
                            MMKVDefaultManager.getInstance().setAutoAiListen(true)
                        } else if (this@NoAdHintFragment.type == 2) {
                            MMKVDefaultManager.getInstance().setAutoRead(true)
                        }

                        ThreadPool.submit(AndroidSchedulers.mainThread(), {
                            timeDisposableTime?.dispose()
                            dismissLoading()
                        })
                        LogUtils.logd("aaa 视屏播放完成")
                        clickTime = 0
                        close = true
                        // When resumed, the success event is posted and the dialog dismissed now;
                        // otherwise close defers both to onResume.
                        if (isResumed) {
                            EventBus.getDefault().post(ViewVideoRemoveAdsEvent(true, type))
                            ThreadPool.submit(AndroidSchedulers.mainThread(), {
                                try {
                                    dismissAllowingStateLoss()
                                } catch (e: Exception) {
                                }
                            })
                        }
                        // Only the ad-free reading type records the watch with the user manager.
                        if (type == 0) {
                            MMKVUserManager.getInstance().setWatchAdToRemoveAd()
                        }
                    }

                    override fun onRewardAdLoadFailedEx(view: View?) {
                    }
                })
            }
        })
        EventBus.getDefault().register(this)
    }

    /**
     * Hides any loading indicator and the throttle toast when the dialog goes away by any path.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissLoading()
        toast?.cancel()
    }

    override fun onPause() {
        super.onPause()
        showAd = false
    }

    /**
     * Runs on the main thread whenever an AdRefreshEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdRefreshEvent(adRefreshEvent: AdRefreshEvent) {
        // Checks the hint's own ad position (16 for free reading, 19 for listening and auto
        // reading) and dismisses when that position returns null.
        if (ADConfigs.showAD((if (type == 0) 16 else 19).toString()) == null) {
            dismissAllowingStateLoss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleViewVideoRemoveAdsEvent(event: ViewVideoRemoveAdsEvent) {
        // Dismisses on a success event for the same type, including the event this fragment posts
        // itself.
        if (event.success && event.type == type) dismissAllowingStateLoss()
    }


    override fun onResume() {
        super.onResume()
        showAd = true
        if (close) {
            // Completes a success that arrived while the fragment was not resumed.
            EventBus.getDefault().post(ViewVideoRemoveAdsEvent(true, type))
            dismissAllowingStateLoss()
        }
        // One-shot: the flag is cleared first so later resumes don't repeat it, the card is made
        // transparent, and the simulated click goes through the same throttle and loading path.
        if (autoWatchVideo) {
            autoWatchVideo = false
            requireView().findViewById<CardView>(R.id.card_view).alpha = 0f
            requireView().findViewById<TextView>(R.id.view_ad).performClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the timeout keeps it from firing after the view is gone; unregistering
        // balances the register call in onViewCreated.
        timeDisposableTime?.dispose()
        dismissLoading()
        EventBus.getDefault().unregister(this)
    }

}
