/*
 * Reacts to reward-video ad events for a SuccessfullyReceivedRewardDialog. On a successful load it
 * shows the extra reward in the dialog's views and asks the server to credit it. On failure it
 * logs statistics or opens a retry dialog. The dialog is the shared state: its getters supply the
 * task type, unit, amount, sign and task id, and its loading indicator is dismissed on load,
 * failure and close. Credit results are broadcast through EventBus as TaskEvent or SignInEvent.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.VideoAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.getVideoAdTypeName
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.business.ad.utils.VideoLoadFailureResultDialog
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInBeanNew
import com.renmelio.common.fastread.doudou.common.business.event.SignInEvent
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.MakeMoneyService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * activity hosts the video playback in onBackAd; dialog is read for reward data and written to for
 * display.
 */
class RewardVideoAdListener(private val activity: Activity, private val dialog: SuccessfullyReceivedRewardDialog) :
    VideoAdListener() {

    override fun onRewardAdLoadFailedEx(view: View?) {
        super.onRewardAdLoadFailedEx(view)
        // A null view or a missing tag casts to null, so no failure statistic is logged; a tag of
        // another type would throw here.
        val adConfigBean = view?.getTag(R.id.reward_ad_flag) as ADConfigBean?
        if (adConfigBean != null && adConfigBean.adTypeName != null) {
            AdPresenter.mobclickUserStatics(
                "UM_Event_SurfAdsFailed",
                "UM_Key_Reasons", adConfigBean.adExtra,
                "UM_Key_WelfareType", "extra_ad",
                "UM_Key_MediaChannel", adConfigBean.adTypeName,
                "UM_key_ADID", adConfigBean.ad_position_id
            )
        }
    }

    /**
     * Unit type 1 means cash stored in hundredths: a reward number of 250 shows as 2.5 with the 元
     * unit. Any other unit, null included, shows the raw number with the 金豆 unit. Also posts
     * TaskEvent so listeners refresh.
     */
    fun showExtraReward() {
        EventBus.getDefault().post(TaskEvent())
        var extraUnitType = dialog.getExtraUnitType()
        if (extraUnitType != null && extraUnitType == 1) {//转到现金
            dialog.findViewById<TextView>(R.id.cnum).setText((dialog.getRewardNum().toFloat() / 100).toString())
            dialog.findViewById<TextView>(R.id.cunit).setText("元")
        } else {
            dialog.findViewById<TextView>(R.id.cnum).setText(dialog.getRewardNum().toString())
            dialog.findViewById<TextView>(R.id.cunit).setText("金豆")
        }
    }

    @SuppressLint("CheckResult")
    override fun onAdLoadSucceeded(view: View?) {
        dialog.dismissLoading()
        dialog.findViewById<FrameLayout>(R.id.extra_container)?.visibility = View.GONE
        // The amount is shown at once, before the server confirms, and shown again in the response
        // handler.
        showExtraReward()
        var taskType = dialog.getTaskType()
        // A null or non-zero task type claims the extra reward with the dialog's sign and task id;
        // only task type 0 goes to the watch-video sign-in reward instead.
        if (taskType == null || taskType != 0) {
            val params = mutableMapOf<String, String>()
            params["sign"] = dialog.getExtraSign()
            params["task_id"] = dialog.getTask_id()
            RetrofitHelper.getInstance().createService(MakeMoneyService::class.java)
                .receiveExtraReward(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<List<ReceiveResultBean>>() {
                    override fun onResponse(
                        response: BaseResult<List<ReceiveResultBean>>?,
                        data: List<ReceiveResultBean>?,
                        disposable: Disposable?
                    ) {
                        showExtraReward()
                        EventBus.getDefault().post(TaskEvent())
                        var extraUnitType = dialog.getExtraUnitType()
                        // Here only unit 0 is logged as gold beans. Any other value, null
                        // included, is logged as cash with getNum divided by 100, so 150 logs as
                        // 1.5.
                        if (extraUnitType != null && extraUnitType == 0) {//金豆
                            AdPresenter.mobclickUserStatics(
                                "UM_Event_Welfare",
                                "UM_Key_WelfareType", "goldbean", "UM_Key_WelfareSource", "extra_ad",
                                "UM_Key_WelfareGoldBean", dialog.getNum().toString()
                            )
                        } else {
                            AdPresenter.mobclickUserStatics(
                                "UM_Event_Welfare",
                                "UM_Key_WelfareType", "cash", "UM_Key_WelfareSource", "extra_ad",
                                "UM_Key_WelfareCash", (dialog.getNum().toFloat() / 100).toString()
                            )
                        }
                    }

                    // Server errors only toast the message; the amount already shown stays on
                    // screen.
                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                        ToastUtil.showMessage(message)
                    }
                })
        } else {
            RetrofitHelper.getInstance().createService(MakeMoneyService::class.java)
                .addRewardByWatchingVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<BaseResult<SignInBeanNew>> {
                    // The sign-in flow is notified through SignInEvent, while showExtraReward
                    // still posts TaskEvent as well.
                    override fun accept(t: BaseResult<SignInBeanNew>?) {
                        showExtraReward()
                        EventBus.getDefault().post(SignInEvent())
                    }
                }, Consumer<Throwable> { t -> ToastUtil.showMessage(t.message) })
        }
    }

    override fun onAdLoadFailed() {
        // Requires the dialog's context to be a BaseActivity; the cast throws otherwise.
        val dialogActivity = dialog.context as BaseActivity
        dialog.dismissLoading()
        VideoLoadFailureResultDialog.show(
            dialogActivity,
            120,
            "点击查看广告可马上完成任务激励视频哦或者等待30秒即可完成任务激励视频",
            this
        )
    }

    override fun onAdClicked() {

    }

    override fun onADClosed() {
        // Closing the ad only clears the loading state; crediting is started from
        // onAdLoadSucceeded.
        dialog.dismissLoading()
    }

    override fun onBackAd(ad: Any) {
        // Looks up the ad configuration by the key "143". The click statistic is logged only when
        // a config with a type name exists, and it is logged before checking whether the ad can be
        // shown.
        var adConfig =
            ADConfigs.showAD(143.toString())
        if (adConfig != null && adConfig.adTypeName != null) {
            AdPresenter.mobclickUserStatics(
                "UM_Event_SurfAdsClick",
                "UM_Key_WelfareType",
                "extra_ad",
                "UM_Key_MediaChannel",
                getVideoAdTypeName(ad),
                "UM_key_ADID",
                adConfig.ad_position_id
            );
        }
        // Only a TTRewardVideoAd can be played here; any other object just shows a not-ready
        // toast.
        if (ad is TTRewardVideoAd) {
            ad.showRewardVideoAd(activity)
        } else {
            ToastUtil.showMessage("广告还没有准备好，请稍候！")
        }
    }
}
