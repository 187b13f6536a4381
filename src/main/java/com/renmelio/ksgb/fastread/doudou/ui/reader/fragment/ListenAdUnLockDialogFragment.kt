/*
 * A dialog that offers to unlock listening chapters either by watching a rewarded video ad or by
 * opening the VIP charge screen. Tapping the ad button shows a loading indicator, starts a
 * 30-second timeout and requests an ad. An atomic flag moves between idle, loading and loaded so
 * that the timeout, failure and ad-arrival callbacks do not both act on one request. Once
 * `success` is set, an observer on the host activity's lifecycle fires the callback with the
 * unlock count on the next resume and dismisses the dialog. That observer is added in
 * onViewCreated and removed in onDestroy.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.MainPool
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.VideoAdListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity
import com.renmelio.ksgb.fastread.model.view.SuperTextView
import java.util.concurrent.atomic.AtomicInteger

class ListenAdUnLockDialogFragment(private val hostActivity: FragmentActivity, private val position: Int) : BaseFragment() {

    val context2 get() = hostActivity

    var callback: CallBack? = null
    get() {
        // Returns the assigned callback if there is one; otherwise, if the host activity
        // implements CallBack, it caches and returns the host; otherwise it returns null.
        if (field is CallBack) { return field }
        if (hostActivity is CallBack) {
            field = hostActivity
            return field
        }
        return null
    }

    interface CallBack {
        fun unLockAdPlay(unLockNum: String, position: Int)
    }

    companion object {

        fun show(activity: FragmentActivity, position: Int) {
            val fragment = ListenAdUnLockDialogFragment(activity, position)
            fragment.showAllowingStateLoss(activity.supportFragmentManager, "ListenAdUnLockDialogFragment")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 设置不可返回
        isCancelable = false
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_listen_ad_unlock, container, false)
    }

    internal var IDLE = 0
    internal val LOADING = 1
    internal val LOADED = 2
    internal val flag = AtomicInteger(IDLE)

    internal var timerDispose: Disposable? = null
    /**
     * Read once when the fragment is built. The same string is shown in the dialog text and passed
     * to the callback.
     */
    private val unLockNum = MMKVDefaultManager.getInstance().audioChapterAdFreeNum.toString()

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Resetting to IDLE makes any late ad callback's compareAndSet from LOADING fail, so
            // nothing is shown or toasted after the host is destroyed.
            flag.lazySet(IDLE)
            dismissLoading()
            timerDispose?.dispose()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            LogUtils.logi("onResume success:$success")
            // `success` is set when an ad arrives. Coming back from the reward video resumes the
            // host, which triggers the unlock here. The flag is cleared first so that a later
            // resume does not unlock a second time.
            if (success) {
                success = false
                callback?.unLockAdPlay(unLockNum, position)
                dismiss()
            }
        }
    }

    internal var success = false

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostActivity.lifecycle.addObserver(lifecycleObserver)

        requireView().findViewById<TextView>(R.id.content).text =
                resources.getString(R.string.listen_unlock_chapter_dialog_content) +
                        unLockNum + resources.getString(R.string.chapter)

        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<SuperTextView>(R.id.look_ad).setOnClickListener {
            showLoading("")

            // Cancels any earlier timeout so repeated taps leave only one pending timer.
            timerDispose?.dispose()
            // Give up waiting for the ad after 30 seconds
            timerDispose = MainPool.submit({
                dismissLoading()
                LogUtils.logi("timerOut flag:${flag.get() == LOADING}")
                // The timeout only resets the state while it is still LOADING. If an ad already
                // arrived (LOADED), the state is left alone.
                if (flag.compareAndSet(LOADING, IDLE)) {
                    flag.lazySet(IDLE)
                }
            }, 30000)

            // Set before the fetch starts so that every callback sees LOADING.
            flag.lazySet(LOADING)
            AdUtils.fetchAdUtil(context2, null, null, 22, 4, 0, object : VideoAdListener(){
                override fun onAdLoadSucceeded(view: View?) {
                    super.onAdLoadSucceeded(view)
                    // Sets LOADED unconditionally. If this runs before onBackAd, that method's
                    // compareAndSet from LOADING fails and it skips showing the reward video.
                    flag.lazySet(LOADED)
                    main { dismissLoading(); success = true }
                }

                override fun onAdLoadFailed() {
                    super.onAdLoadFailed()
                    main {
                        dismissLoading()
                        // Only a request that is still LOADING shows the failure toast. A failure
                        // that arrives after the timeout has reset the state stays silent.
                        if (flag.compareAndSet(LOADING, IDLE)) {
                            flag.lazySet(IDLE)
                            ToastUtil.showMessage("广告加载失败")
                        }
                    }
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    main { dismissLoading() }
                }

                override fun onADClosed() {
                    super.onADClosed()
                    main { dismissLoading() }
                }

                override fun onBackAd(ad: Any) {
                    super.onBackAd(ad)
                    // The timeout is cancelled as soon as an ad object arrives, before the state
                    // check on the main thread.
                    timerDispose?.dispose()
                    main {
                        dismissLoading()
                        LogUtils.logi("onBackAd flag:${flag.get() == LOADING}")
                        // Only the transition from LOADING to LOADED shows the video on the host
                        // activity. ADConfigs.showAD below runs whether or not that transition
                        // succeeded.
                        if (flag.compareAndSet(LOADING, LOADED)) {
                            success = true
                            if (ad is TTRewardVideoAd) {
                                ad.showRewardVideoAd(hostActivity)
                            }
                        }
                        ADConfigs.showAD(22.toString())
                    }
                }
            })
        }

        requireView().findViewById<SuperTextView>(R.id.sure).setOnClickListener {
            context2.startActivity(Intent(context2, UserVipChargeActivity::class.java))
            dismiss()
        }
    }

    /**
     * Posts the lambda through MainPool.submit so that ad callbacks touch views and `success` from
     * there. A null lambda posts an empty Runnable.
     */
    internal fun main(a: (() -> Unit)?) {
        MainPool.submit(if (a != null) {
            Runnable { a() }
        } else {
            Runnable { }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches from the host activity's lifecycle so its later events no longer reach this
        // fragment.
        hostActivity.lifecycle.removeObserver(lifecycleObserver)
    }
}
