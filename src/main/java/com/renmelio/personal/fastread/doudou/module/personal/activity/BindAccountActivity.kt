/*
 * Screen for binding Alipay and WeChat withdrawal accounts. onCreate wires both buttons, requests
 * the current bindings from the server and registers on the default EventBus. Until that request
 * delivers or fails, the buttons only toast. After that, an unbound type starts its third-party
 * flow. Each flow's outcome comes back as a BindInfo event to handleBindEvent. A WeChat result is
 * applied at once. An Alipay result is first uploaded to the server, then the bindings are
 * reloaded. The shared state is infoLoaded plus the two per-type BindInfo fields, which decide
 * whether a tap binds or only reports "already bound".
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo
import com.renmelio.common.fastread.doudou.common.business.event.UpdateInfoEvent
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.login.bean.AliAuthParams
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.AlipayLogin
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxLogin
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService

import kotlinx.android.synthetic.main.activity_bind_account.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/personal/bind_account")
class BindAccountActivity : BaseActivity() {

    /**
     * Set true in both onNext and onError of the bind-info request. A failed load therefore still
     * unlocks the buttons, with both bindings left null.
     */
    private var infoLoaded = false

    /**
     * Non-null once the server list or a successful bind event reports type "1". While it is set,
     * the WeChat button only toasts that it is bound.
     */
    private var wechatInfo: BindInfo? = null
    /**
     * Set only from a server list entry of type "2". After an Alipay bind, it is filled by the
     * reload that follows a successful upload.
     */
    private var alipayInfo: BindInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_account)
        title = "绑定提现账号"

        btn_alipay.setOnClickListener {
            if (!infoLoaded) {
                ToastUtil.showMessage("信息加载中，请稍后再试")
                return@setOnClickListener
            }
            if (alipayInfo == null) {
                bindAlipay()
            } else {
                ToastUtil.showMessage("你已绑定")
            }
        }

        btn_wechat.setOnClickListener {
            if (!infoLoaded) {
                ToastUtil.showMessage("信息加载中，请稍后再试")
                return@setOnClickListener
            }
            if (wechatInfo == null) {
                bindWechat()
            } else {
                ToastUtil.showMessage("你已绑定")
            }
        }
        loadBindInfo()

         // Lets handleBindEvent receive BindInfo results posted by the bind flows. Paired with the
         // unregister in onDestroy.
         EventBus.getDefault().register(this)
    }

    private fun bindWechat() {
        WxLogin.bindWithdraw(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns true only if some installed activity resolves a VIEW intent for the alipays scheme.
     */
    fun checkAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    private fun bindAlipay() {
        if (!checkAliPayInstalled(this)) {
            ToastUtil.showMessage("请安装支付宝")
            return
        }
        // Fetches the signed authorization parameters from the server. The Alipay flow itself
        // starts in onNext.
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                .getAliAuthParams()
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<AliAuthParams>> {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        showLoading("")
                    }

                    override fun onNext(t: BaseResult<AliAuthParams>) {
                            // With data present, sign and target_id go to AlipayLogin. Without it,
                            // only the server status message is logged and no flow starts.
                            t.result?.data?.apply {
                                val activity = this@BindAccountActivity

                                AlipayLogin(activity).bindAliPayUser(sign, target_id)
                            }  ?: let {
                                // 没有授权页参数
                                LogUtil.logi("test", t.result?.status?.msg.toString())
                            }
                    }

                    // onComplete does not follow an error, so the loading view is dismissed here.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        dismissLoading()
                        ToastUtil.showMessage("绑定失败")
                    }
                })
    }

    /**
     * A null or empty nickname shows the unbound state: the icon goes INVISIBLE, keeping its
     * space, and the default text returns. For example, "Tom" gives "已绑定Tom".
     */
    private fun updateAlipayView(nickName: String?) {
        if (!TextUtils.isEmpty(nickName)) {
            alipay_ic_binded.visibility = View.VISIBLE
            txt_alipay.text = "已绑定" + nickName
        } else {
            alipay_ic_binded.visibility = View.INVISIBLE
            txt_alipay.text = getString(R.string.unbind_alipay)
        }
    }

    private fun updateWechatView(nickName: String?) {
        if (!TextUtils.isEmpty(nickName)) {
            wechat_ic_binded.visibility = View.VISIBLE
            txt_wechat.text = "已绑定" + nickName
        } else {
            wechat_ic_binded.visibility = View.INVISIBLE
            txt_wechat.text = getString(R.string.unbind_wechat)
        }
    }

    /**
     * Runs from onCreate and again after a successful Alipay upload.
     */
    private fun loadBindInfo() {
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                .getAccountBindInfo()
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<List<BindInfo>>> {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        showLoading("")
                    }

                    override fun onNext(t: BaseResult<List<BindInfo>>) {

                        // Set before the data check, so an empty list still unlocks the buttons.
                        infoLoaded = true
                        // Parses as (size ?: 0) == 0, so a null list and an empty list both reset
                        // both views to unbound.
                        if (t.result?.data?.size ?: 0 == 0) {
                            updateAlipayView(null)
                            updateWechatView(null)
                            return
                        }
                        // Routes each entry by type: "2" is Alipay and "1" is WeChat, and any
                        // other type is only logged. If a type repeats, the last entry wins.
                        t.result?.data?.forEach {
                            when (it.type) {
                                "2" ->{
                                    alipayInfo = it
                                    updateAlipayView(it.nickname)
                                }
                                "1" ->{
                                    wechatInfo = it
                                    updateWechatView(it.nickname)
                                }
                                else -> LogUtil.logi("test", "code error " + it.type)
                            }

                        }
                    }

                    // Only the lock is lifted. The bindings stay null, so a tap starts a fresh
                    // bind.
                    override fun onError(e: Throwable) {
                        infoLoaded = true
                        dismissLoading()
                        e.printStackTrace()
                    }
                })
    }

    /**
     * MAIN delivers on the UI thread, so views can be updated directly. Priority 100 puts this
     * ahead of lower-priority subscribers of the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun handleBindEvent(event: BindInfo) {
        // A failed bind only toasts; no state changes.
        if (!event.result) {

            ToastUtil.showMessage("绑定失败")
            return
        }
        // A WeChat result is stored and shown at once. An Alipay result must first have its
        // authorization_id sent to the server, so alipayInfo is not set here.
        when (event.type) {
            "1" ->{
                wechatInfo = event
                updateWechatView(event.nickname)
            }
            "2"->{
                uploadAlipayInfo(event)
            }
            else -> Log.i("test", "code error " + event.type)
        }
    }

    private fun uploadAlipayInfo(event: BindInfo) {
        SimpleRetrofit.getInstance().create(PersonCenterService::class.java).postAlipayAuthCode(event.authorization_id)
                .compose(asyncRequest())
                .subscribe(object : Observer<BaseResult<String>> {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        showLoading("")
                    }

                    override fun onNext(t: BaseResult<String>) {
                        var msg = "绑定成功"
                        // A missing code counts as -1, so only an explicit 0 is success. For
                        // example, code 5 with msg "x" toasts "绑定失败x".
                        if (t.result?.status?.code ?: -1 != 0) {
                            msg = "绑定失败" + t.result?.status?.msg
                        } else {
                            // On success, UpdateInfoEvent goes to other subscribers, and the
                            // reload sets alipayInfo and the Alipay view.
                            EventBus.getDefault().post(UpdateInfoEvent())
                            loadBindInfo()
                        }
                        ToastUtil.showMessage(msg)
                    }

                    override fun onError(e: Throwable) {
                        dismissLoading()
                        e.printStackTrace()
                        ToastUtil.showMessage("绑定失败")
                    }
                })

    }

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun actionStart(activity: Activity) {
            activity.startActivity(Intent(activity, BindAccountActivity::class.java))
        }
    }
}
