/*
 * Exposes make-money actions to other modules through the router service path. Each request builds
 * a fresh Retrofit service or MakeMoneyPresenter, runs network work on the io scheduler and
 * delivers results on the main thread. fetchReceiveTips decides from its arguments alone when it
 * can and asks the server only for a signed-in user with no known tasks. activityShare picks one
 * of two share endpoints and opens ShareDialog with the result. The remaining methods pass
 * straight through to the presenter or start activities.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseUiActivity
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.bean.BeanToGiftBean
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.share.ShareBean
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.BeansToGiftDetailActivity
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.GainActivity
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.MakeMoneyService
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.ShareParams
import com.renmelio.earn.fastread.doudou.module.makemoney.share.ShareDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The make-money module's services for the other modules (home, reader, book club, H5 pages).
 */
@Route(path = "/make_money/service")
class MakeMoneyServiceImpl : IMakeMoneyService {

    /**
     * The router calls init, and this service keeps no state to set up.
     */
    override fun init(context: Context?) {
    }

    /**
     * A new Retrofit service is created on each call rather than kept in a field.
     */
    private fun service() = RetrofitHelper.getInstance().createService(MakeMoneyService::class.java)

    override fun getFreeGift() {
        // Logged-out users send no request.
        if (!UserUtils.isLogin()) {
            return
        }
        service().getFreeGift().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {
                override fun onResponse(result: BaseResult<String>?, data: String?, d: Disposable?) {
                    // The server's message is shown only when non-empty.
                    if (!data.isNullOrEmpty()) {
                        ToastUtil.showMessage(data)
                    }
                }
            })
    }

    /** The tip shows until today's sign-in is done, and while a task has a reward to claim. */
    override fun fetchReceiveTips(activity: Activity?, signedIn: Boolean, hasTasks: Boolean, callback: Function1<Boolean, Unit>) {
        // Not signed in, or a task already claimable, answers true with no request. For example,
        // signedIn true and hasTasks false asks the server, and answers true only if some task has
        // status TASK_STATUS_RECEIVING_REWARD.
        if (!signedIn || hasTasks) {
            callback.invoke(true)
            return
        }
        MakeMoneyPresenter(null).getTaskList(object : INetCommCallback<List<TaskBean>> {
            override fun onResponse(data: List<TaskBean>?) {
                // A null list answers false.
                callback.invoke(data?.any { it.task_status == TaskBean.TASK_STATUS_RECEIVING_REWARD } == true)
            }

            override fun onError(code: Int, msg: String?) {
                // A failed request hides the tip by answering false.
                callback.invoke(false)
            }
        })
    }

    override fun fetchTaskList(activity: BaseUiActivity?, callback: INetCommCallback<MutableList<TaskBean>>?) {
        // A null activity passes a null lifecycle subject.
        MakeMoneyPresenter(activity?.lifeCyclerSubject).getTaskList(callback)
    }

    override fun reportTask(taskId: String?, taskSign: String?, callback: INetCommCallback<String>?) {
        MakeMoneyPresenter(null).reportTask(taskId, taskSign, callback)
    }

    /** An H5 activity's share: invitedCode set shares the activity's card, else the activity itself. */
    override fun activityShare(activity: Activity?, activityId: String?, invitedCode: String?, shareType: String?) {
        val params = ShareParams(activityId)
        // A null shareType is sent as an empty share_method.
        params.share_method = shareType ?: ""
        // An empty or null invitedCode uses the plain activity share. Otherwise the code is sent
        // as card to the card-share endpoint.
        val request = if (invitedCode.isNullOrEmpty()) service().getActivityShare(params) else {
            params.card = invitedCode
            service().getActivityCardShare(params)
        }
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ShareBean>() {
                override fun onResponse(result: BaseResult<ShareBean>?, data: ShareBean?, d: Disposable?) {
                    // The activity may have finished or been null while the request ran, and then
                    // no dialog opens.
                    if (data != null && activity != null && !activity.isFinishing) {
                        ShareDialog.show(activity, data)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    // Failures show the server's message as a toast.
                    ToastUtil.showMessage(msg)
                }
            })
    }

    override fun activityBeanToGiftDetail(activity: Activity?, bean: BeanToGiftBean?, from: String?) {
        BeansToGiftDetailActivity.actionStart(activity, bean, from)
    }

    override fun activityGain(activity: Activity?) {
        // A null activity starts nothing.
        activity?.startActivity(Intent(activity, GainActivity::class.java))
    }
}
