/*
 * Binds a list of sign-in days into calendar cells and runs the daily sign-in request when the
 * eligible cell is tapped. Each cell shows one of two states: the day label with its bean reward,
 * or a signed mark. Whether a logged-in user can tap a cell depends on the shared signInfo field,
 * which the caller must set before binding; while it is null, no cell is clickable. A tap calls
 * doSignIn, which shows a loading dialog, calls the sign-in service, posts SignInEvent and opens a
 * reward dialog.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.adapter

import io.reactivex.disposables.Disposable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInBeanNew
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInfo
import com.renmelio.common.fastread.doudou.common.business.event.SignInEvent
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.JsonUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.SuccessfullyReceivedRewardDialog
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.MakeMoneyService

import org.greenrobot.eventbus.EventBus
class SignInListAdapter(val context: BaseActivity?, val list: List<SignInBeanNew>) : BaseQuickAdapter<SignInBeanNew>(context, list) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_sign_in_list_layout
    }

    /**
     * Created lazily by the first showLoading call and reused afterwards; dismissLoading hides it
     * but keeps the instance.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Its is_today_sign must be 0 for any cell to be clickable, and its extra_num is passed to the
     * reward dialog.
     */
    var signInfo: SignInfo? = null

    fun showLoading(cancel: Boolean, msg: String) {
        // Builds the dialog only on first use; later calls reuse it and reapply the cancel flag
        // just before showing.
        loadingDialog ?: let {
            loadingDialog = context?.let { ctx -> LoadingDialog(ctx, msg) }
            loadingDialog!!.setCancelable(cancel)
        }

        loadingDialog!!.let {
            // Skips show while already visible, so repeated calls do not show it twice.
            if (!it.isShowing) {
                it.setCancelable(cancel)
                it.show()
            }
        }
    }

    /**
     * 关闭加载对话框
     */
    fun dismissLoading() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    // 只有第一个未签到的项在今天未签到时可点击
    private fun isClickable(sibn: SignInBeanNew?): Boolean {
        // Finds the first entry with signin == 0, or null if every entry is signed. For signin
        // values [1,1,0,0], index 2 is picked.
        val lastSibn = list.run {
            var tempSibn: SignInBeanNew? = null
            for (index in 0.rangeTo(size - 1)) {
                if (list[index].signin == 0) {
                    tempSibn = list[index]
                    break
                }
            }
            tempSibn
        }
        // Matches by week value rather than by object, so any entry whose week equals the first
        // unsigned entry's week qualifies, but only while today is unsigned.
        if (sibn?.week == lastSibn?.week && (signInfo?.is_today_sign == 0)) {
            return true
        }
        return false
    }


    /**
     * 签到
     */
    fun doSignIn(item: SignInBeanNew?) {
        // Non-cancelable with an empty message while the request is in flight.
        showLoading(false, "")
        RetrofitHelper.getInstance().createService(MakeMoneyService::class.java)
                .doSignIn()
                .compose(context?.asyncRequest()).subscribe(object : BaseObserver<SignInBeanNew>() {
                    override fun onResponse(result: BaseResult<SignInBeanNew>, bean: SignInBeanNew?, extra: Disposable) {
                        // Statistics use the tapped item's week and feed_num, not the returned
                        // bean.
                        AdPresenter.mobclickUserStatics("UM_Event_DailyBonus","UM_Key_Days",item?.week.toString(),"UM_Key_GoldBean",item?.feed_num.toString())
                        dismissLoading()
                        EventBus.getDefault().post(SignInEvent())
                        // The reward dialog needs a live activity and non-null item and signInfo;
                        // feed_num comes from the item, extra_num from signInfo.
                        if (context != null && !context.isFinishing) {
                            AdPresenter.mobclickUserStatics("UM_Event_Welfare", "UM_Key_WelfareType", "goldbean", "UM_Key_WelfareSource", "daily_bonus", "UM_Key_WelfareGoldBean", item?.feed_num.toString())
                            item?.run {
                                signInfo?.run {
                                    SuccessfullyReceivedRewardDialog.show(context, feed_num, extra_num, 0, "签到成功")
                                }
                            }
                        }
                    }

                    // Closes the loading dialog and shows the server message as a toast.
                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                        dismissLoading()
                        ToastUtil.showMessage(message)
                    }
                })
    }

    override fun convert(holder: BaseViewHolder?, item: SignInBeanNew?, position: Int) {
        val signInInfo = holder?.getView<TextView?>(R.id.sign_in_info)
        val signInBeans = holder?.getView<SuperTextView?>(R.id.sign_in_beans)
        val signInCompleted = holder?.getView<ImageView?>(R.id.sign_in_completed)
        val space = holder?.getView<View?>(R.id.space)
        val receiveStatus = holder?.getView<ImageView?>(R.id.receive_status)
        // 签到状态：1，已签到 0，没有签到
        if (item?.signin == 0) {
            signInCompleted?.visibility = View.INVISIBLE
            signInBeans?.visibility = View.VISIBLE
            signInInfo?.text = "${item?.week}天"
            signInBeans?.text = "+${item?.feed_num}"
            // Week 7 or later replaces the label, so week 9 reads "7天+".
            if ((item?.week ?: 0) >= 7) {
                signInInfo?.text = "7天+"
            }
        } else if (item?.signin == 1) {
            signInCompleted?.visibility = View.VISIBLE
            signInBeans?.visibility = View.INVISIBLE
            signInInfo?.text = "已签到"
            signInBeans?.text = ""
        }
        // 第7的倍数的项隐藏间隔
        if ((position + 1) % 7 == 0) {
            space?.visibility = View.GONE
        } else {
            space?.visibility = View.VISIBLE
        }
        if (UserUtils.isLogin()) {
            // 登录后只有可签到的项才显示“签到”图标
            if (isClickable(item)) {
                receiveStatus?.visibility = View.VISIBLE
            } else {
                receiveStatus?.visibility = View.INVISIBLE
            }
        } else {
            // Logged-out users see the icon on the first cell only, whatever its sign state.
            if (position == 0) {
                receiveStatus?.visibility = View.VISIBLE
            } else {
                receiveStatus?.visibility = View.INVISIBLE
            }
        }

        // 点击事件
        holder?.convertView?.setOnClickListener {
            // isClickable is checked again at tap time against the current signInfo;
            // checkLoginAction receives the item as JSON and runs doSignIn in its callback.
            if (item?.signin == 1) return@setOnClickListener
            if (UserUtils.isLogin()) {
                if (isClickable(item)) {
                    UserUtils.checkLoginAction("sign_in", JsonUtils.bean2Json(item)) {
                        doSignIn(item)
                    }
                }
            } else {
                // Logged-out taps on unsigned cells open the login route instead of signing in.
                ARouterUtils.toActivity("/personal/personal_login_flash")
            }
        }
    }
}
