/*
 * A dialog that offers a rewarded video or VIP in place of ads or locked features. newInstance
 * packs the type and flags into arguments, onCreateView reads them back, and onViewCreated fills
 * in the texts, picks the ad position and wires the buttons. The video button hands over to
 * NoAdHintViewAdClickListener, whose ad listener writes back into the shared internal fields
 * clickTime, loadCount, the two disposables and close. A reward that arrives while the dialog is
 * paused only sets close, and onResume then posts the event and dismisses. EventBus registration
 * runs from onViewCreated to onDestroyView.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.content.DialogInterface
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
import com.renmelio.books.fastread.doudou.R
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.business.event.AdRefreshEvent
import com.renmelio.common.fastread.doudou.common.business.event.ViewVideoRemoveAdsEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import io.reactivex.disposables.Disposable
import me.drakeet.support.toast.ToastCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The reader's "watch a video" hint: type 0 frees reading from ads, 1 unlocks listening, 2 unlocks
 * auto reading (it shares listening's ad position). Its click and ad callbacks are
 * NoAdHintViewAdClickListener and its listener; a reward posts ViewVideoRemoveAdsEvent(true, type).
 */
class NoAdHintFragment : BaseFragment() {
    companion object {
        /**
         * onCreateView reads the same three keys. A missing "TYPE" reads as 0, the free-ad hint.
         */
        fun newInstance(type: Int, showViewAd: Boolean, autoWatchVideo: Boolean = false): NoAdHintFragment {
            val fragment = NoAdHintFragment()
            val bundle = Bundle()
            bundle.putBoolean(NoAdHintFragmentKt.SHOW_VIEW_AD, showViewAd)
            bundle.putBoolean(NoAdHintFragmentKt.AUTO_WATCH_VIDEO, autoWatchVideo)
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }

        /** False, without showing, once the manager has saved its state (showNow would throw). */
        fun show(fragmentManager: FragmentManager, type: Int, showViewAd: Boolean, autoWatchVideo: Boolean = false): Boolean {
            if (fragmentManager.isStateSaved) return false
            // The tag carries the type, so hints of different types get distinct tags.
            newInstance(type, showViewAd, autoWatchVideo).showNow(fragmentManager, "NoAdHintFragment:type:$type")
            return true
        }
    }

    /**
     * Set by the ad listener once the video completes. onResume checks it to deliver a reward that
     * arrived while paused.
     */
    internal var close: Boolean = false
    internal var type: Int = 0
    /** True while a click waits for its ad: one click shows at most one video. */
    internal val loadCount = AtomicBoolean(false)
    /**
     * The pending 5-second clickTime reset scheduled after an ad returns; the next accepted click
     * disposes it.
     */
    internal var disposable: Disposable? = null
    /**
     * The 30-second NoAdHintLoadingTimeout. It is disposed when the ad arrives, closes or fails,
     * on the next click, and in onDestroyView.
     */
    internal var timeDisposableTime: Disposable? = null
    /**
     * Time of the last accepted click. Resetting it to 0 lets the next click through at once.
     */
    internal var clickTime: Long = 0L
    private var autoWatchVideo: Boolean = false
    /**
     * Defaults to true, so a fragment without arguments still shows the video button.
     */
    private var viewAd: Boolean = true
    /** Set while resumed: an ad that comes back while paused is not shown. */
    internal var showAd: Boolean = false
    internal var toast: Toast? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without arguments, type stays 0 and both flags keep their defaults.
        arguments?.let {
            type = it.getInt("TYPE")
            viewAd = it.getBoolean(NoAdHintFragmentKt.SHOW_VIEW_AD)
            autoWatchVideo = it.getBoolean(NoAdHintFragmentKt.AUTO_WATCH_VIDEO)
        }
        return inflater.inflate(R.layout.readercore_fragment_no_ad_hint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the video button gone, the VIP block is pushed down by the px_300 dimension to fill
        // the space.
        if (!viewAd) {
            DisplayUtils.gone(view.findViewById(R.id.view_ad))
            val layoutParams = view.findViewById<ConstraintLayout>(R.id.buy_vip).layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.px_300)
        }
        val settings = MMKVDefaultManager.getInstance()
        // Any type other than 0, 1 or 2 throws here, so a wrong type crashes as soon as the view
        // is created.
        val adPos = when (type) {
            0 -> {
                showHint(view, "免广告阅读", settings.freeAdChapterNum, settings.freeAdPatternIsChapter, "免广告阅读", "购买VIP会员免广告", R.mipmap.ic_mian_g_g_vip)
                ADConfigBean.POSITION_READER_FREE_AD_VIDEO
            }
            1 -> {
                showHint(view, "免费畅爽听书", settings.listenBookChapterNum, settings.listenBookPatternIsChapter, "听书功能", "开通VIP解锁听书功能", R.mipmap.ic_mian_guang_gao)
                ADConfigBean.POSITION_READER_LISTENER_VIDEO
            }
            2 -> {
                showHint(view, "自动阅读", settings.autoReadNumChapterNum, settings.autoReadPatternIsChapter, "自动阅读", "开通VIP解锁自动阅读", R.mipmap.ic_mian_guang_gao)
                ADConfigBean.POSITION_READER_LISTENER_VIDEO
            }
            else -> throw UnsupportedOperationException()
        }
        // Built once on the application context and reused by the click listener for its "wait"
        // message. onDismiss cancels it.
        toast = ToastCompat.makeText(requireContext().applicationContext, "请稍后", Toast.LENGTH_SHORT)
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<ConstraintLayout>(R.id.buy_vip).setOnClickListener {
            dismissAllowingStateLoss()
            ARouterUtils.toActivity("/personal/charge_no_ad")
        }
        view.findViewById<TextView>(R.id.view_ad).setOnClickListener(NoAdHintViewAdClickListener(this, adPos))
        // Registered only once the view exists; onDestroyView unregisters.
        EventBus.getDefault().register(this)
    }

    /** The hint's title, its "watch a video to unlock N chapters/minutes of what" button, the VIP line and icon. */
    private fun showHint(view: View, title: String, num: Int, isChapter: Boolean, what: String, hint: String, icon: Int) {
        view.findViewById<TextView>(R.id.dialog_title).text = title
        // For example, num 5 with isChapter true and what "听书功能" gives "看视频解锁\n5章节听书功能".
        view.findViewById<TextView>(R.id.view_ad).text = "看视频解锁\n" + num + (if (isChapter) "章节" else "分钟") + what
        view.findViewById<TextView>(R.id.hint).text = hint
        view.findViewById<ImageView>(R.id.icon).setImageResource(icon)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Ends any loading a pending ad request left on screen when the dialog goes away.
        dismissLoading()
        toast?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Set before the close check, so an ad returning from now on may be shown.
        showAd = true
        // A reward that came while paused takes effect now.
        if (close) {
            EventBus.getDefault().post(ViewVideoRemoveAdsEvent(true, type))
            dismissAllowingStateLoss()
        }
        // The flag is cleared first so later resumes do not click again. The card is made
        // transparent so only the video flow is seen, and performClick runs the normal click path,
        // throttle included.
        if (autoWatchVideo) {
            autoWatchVideo = false
            requireView().findViewById<CardView>(R.id.card_view).alpha = 0f
            requireView().findViewById<TextView>(R.id.view_ad).performClick()
        }
    }

    override fun onPause() {
        super.onPause()
        showAd = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdRefreshEvent(event: AdRefreshEvent) {
        // This matches onViewCreated: type 2 shares listening's position. When ADConfigs.showAD
        // gives null for that position after a refresh, the hint closes.
        val adPos = if (type == 0) ADConfigBean.POSITION_READER_FREE_AD_VIDEO else ADConfigBean.POSITION_READER_LISTENER_VIDEO
        if (ADConfigs.showAD(adPos.toString()) == null) {
            dismissAllowingStateLoss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleViewVideoRemoveAdsEvent(event: ViewVideoRemoveAdsEvent) {
        // Only a successful event of this hint's own type closes it; other types are ignored.
        if (event.success && event.type == type) dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The 5-second reset in disposable is not disposed here; only the loading timeout is.
        timeDisposableTime?.dispose()
        dismissLoading()
        EventBus.getDefault().unregister(this)
    }
}
