/*
 * Shows a non-cancelable dialog that tells the listener how many chapters a reward ad unlocks,
 * then either loads that ad or opens the VIP charge screen. Tapping the ad button shows a loading
 * state and starts a 30-second timeout. It moves an atomic flag from IDLE to LOADING, then to
 * LOADED or back to IDLE, so that only the first of the timeout or the ad callbacks acts on the
 * result. A successful ad sets success. The observer on the hosting activity's lifecycle then acts
 * on that flag when the activity resumes after the ad: it closes the dialog and notifies the
 * callback.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment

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

class ListenAiExperienceOverDialogFragment : BaseFragment() {

    /**
     * Resolved lazily: if nothing was assigned and the context implements CallBack, the context is
     * cached in the field and returned; otherwise null.
     */
    var callback: CallBack? = null
    get () = field ?: if (context is CallBack) {
        field = context as CallBack
        field
    } else null

    /**
     * Read once when the fragment is constructed, so a later change to the stored chapter count
     * does not update an open dialog.
     */
    private val unLockNum = MMKVDefaultManager.getInstance().listenBookChapterNum.toString()

    companion object{
        // Allows state loss, so calling this after the activity has saved its state does not
        // throw.
        fun show(activity: FragmentActivity): ListenAiExperienceOverDialogFragment {
            val dialogFragment = ListenAiExperienceOverDialogFragment()
            dialogFragment.showAllowingStateLoss(activity.supportFragmentManager, "ListenAiExperienceOverDialogFragment")
            return dialogFragment
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches cannot close the dialog; only the close button, the VIP
        // button or a finished ad can.
        isCancelable = false
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_listen_ad_unlock, container, false)

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observes the activity rather than the dialog, because the reward ad plays over the
        // activity and returning from it resumes the activity.
        activity?.lifecycle?.addObserver(lifecycleObserver)
        requireView().findViewById<TextView>(R.id.content).text = resources.getString(R.string.listen_unlock_chapter_dialog_content) + "$unLockNum${resources.getString(R.string.chapter)}"
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<SuperTextView>(R.id.look_ad).setOnClickListener{
            showLoading("")
            timerDispose?.dispose()
            // Give up waiting for the ad after 30 seconds
            timerDispose = MainPool.submit(Runnable {
                dismissLoading()
                LogUtils.logi("timerOut flag:${flag.get()==LOADING}")
                // Resets only if no callback has claimed the load yet, so a later onBackAd fails
                // its compareAndSet and does not show the ad.
                if(flag.compareAndSet(LOADING, IDLE)){
                    flag.lazySet(IDLE)
                }
            }, 30000L)
            // Set after the timer is scheduled; the timer only acts if the flag is still LOADING
            // when it fires.
            flag.lazySet(LOADING)
            AdUtils.fetchAdUtil(activity!!, null, null, 19, 4, 0, object :
                VideoAdListener() {
                // Sets LOADED without checking the flag, so this path also blocks a later timeout
                // or failure from resetting it.
                override fun onAdLoadSucceeded(adView: View?) {
                    super.onAdLoadSucceeded(adView)
                    flag.lazySet(LOADED)
                    main {
                        callback?.beginPlayAd()
                        dismissLoading()
                        success = true
                    }
                }

                override fun onAdLoadFailed() {
                    super.onAdLoadFailed()
                    main {
                        dismissLoading()
                        // The failure toast appears only while still LOADING, not after a timeout
                        // has already reset the flag to IDLE.
                        if(flag.compareAndSet(LOADING, IDLE)){
                            flag.lazySet(IDLE)
                            ToastUtil.showMessage("广告加载失败")
                        }
                    }
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    main {
                        dismissLoading()
                    }
                }

                override fun onADClosed() {
                    super.onADClosed()
                    main {
                        dismissLoading()
                    }
                }

                override fun onBackAd(ad: Any) {
                    super.onBackAd(ad)
                    // Cancels the timeout first, so the 30-second reset cannot fire once the ad
                    // object is back.
                    timerDispose?.dispose()
                    main {
                        dismissLoading()
                        LogUtils.logi("onBackAd flag:${flag.get()==LOADING}")
                        // Only the LOADING to LOADED transition shows the reward video and marks
                        // success; late or repeated callbacks skip it.
                        if(flag.compareAndSet(LOADING, LOADED)){
                            success = true
                            if (ad is TTRewardVideoAd) {
                                (ad as TTRewardVideoAd).showRewardVideoAd(activity)
                            }
                        }
                        // Runs whether or not the flag transition succeeded.
                        ADConfigs.showAD(22.toString())
                    }
                }
            })
        }
        requireView().findViewById<SuperTextView>(R.id.sure).setOnClickListener {
            activity?.apply {
                startActivity(Intent(context,UserVipChargeActivity::class.java))
            }
            dismiss()
        }
    }


    /**
     * Every listener callback goes through here, so UI work runs via MainPool instead of on the ad
     * SDK's calling thread.
     */
    private fun main(action: (()-> Unit)?){
        MainPool.submit { action?.invoke() }
    }

    /**
     * Host hooks: beginPlayAd fires when the ad loads, unLockAiPlay after returning from a
     * successful ad.
     */
    interface CallBack{
        fun unLockAiPlay()
        fun beginPlayAd()
    }
    internal var IDLE = 0
    internal val LOADING = 1
    internal val LOADED = 2
    /**
     * Shared by the timeout runnable, the ad listener and the lifecycle observer; it holds IDLE,
     * LOADING or LOADED.
     */
    internal val flag = AtomicInteger(IDLE)
    internal var timerDispose: Disposable?=null
    internal var success = false


    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            LogUtils.logi("onResume success:${success}")
            // Cleared before dismissing, so a later resume does not unlock again.
            if(success){
                success = false
                dismiss()
                callback?.unLockAiPlay()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // When the activity is destroyed, the flag returns to IDLE and the pending timeout is
            // cancelled, so no callback acts on a dead screen.
            flag.lazySet(IDLE)
            dismissLoading()
            timerDispose?.dispose()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the observer so the activity no longer calls into this destroyed fragment.
        activity?.lifecycle?.removeObserver(lifecycleObserver)
    }
}
