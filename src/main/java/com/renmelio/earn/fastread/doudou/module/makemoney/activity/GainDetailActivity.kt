/*
 * Shows the detail of one card or coupon, whose summary arrives through the static bean that
 * actionStart sets before the screen starts. onCreate fills the title and end time from that bean.
 * Each onResume, and each successful payment event from EventBus, fetches the detail again through
 * MakeMoneyPresenter. Each fetch writes the content, rule and order info, copies the returned
 * status into bean and redraws the action button through updateBtnStatus. Tapping that button runs
 * useTicket, which uses card_id to choose between a presenter call, a purchase dialog and a web
 * page.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity

import android.content.ClipData
import com.renmelio.common.fastread.doudou.base.baseui.CommonH5Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.business.pay.PayTypeSelectDialog
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GainBean
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GainDetail
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.DialogCreator
import com.renmelio.earn.fastread.doudou.module.makemoney.fragment.GainFragment
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_gain_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GainDetailActivity : BaseActivity() {

    /**
     * Assigned in init, which runs after initViews. That order works because initViews only adds
     * listeners that reach the presenter on a later tap, and the first fetch happens in onResume,
     * after onCreate.
     */
    lateinit var mPresenter: MakeMoneyPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unregistered in onDestroy, so handlePayActionEvent only receives events while this
        // activity exists.
        EventBus.getDefault().register(this)
        setTitle("卡券详情")
        // The layout must be set before initViews, because the synthetic view references resolve
        // against it.
        setContentView(R.layout.activity_gain_detail)
        initViews()
        init()
    }

    private fun initViews() {
        tvName.text = bean.title
        tvTime.text = bean.end_time
        stvCopy.setOnClickListener {
            // tvNumber stays empty until getGiftDetail fills it, so a tap before a successful
            // fetch copies nothing. After a fetch it copies both lines, the order number and the
            // time.
            val text = tvNumber.text
            if (!TextUtils.isEmpty(text)) {
                val cm = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                //创建ClipData
                val clipData = ClipData.newPlainText("text", text)
                //给ClipboardManager设置ClipData
                cm.setPrimaryClip(clipData)
                ToastUtil.showMessage("复制成功")
            }
        }
        updateBtnStatus()
        tvKf.setOnClickListener {
            val iPersonService = ARouter.getInstance().navigation(IPersonService::class.java)
            // The ?. call skips the dialog when the router lookup yields null.
            iPersonService?.showCustomServiceDialog(this)
        }
    }

    private fun updateBtnStatus() {
        // Any other status, including null, leaves the button's text, colours and listener as they
        // were.
        when (bean.status) {
            //没过期也没使用
            "0" -> {
                stvUseTicket.text = "去使用"
                stvUseTicket.setTextColor(Color.parseColor("#ffffff"))
                stvUseTicket.setSolid(Color.parseColor("#CCAF80"))
                stvUseTicket.setOnClickListener {
                    useTicket()
                }
            }
            "1" -> {
                //已使用
                stvUseTicket.text = "已使用"
                stvUseTicket.setTextColor(Color.parseColor("#ffbbbbbb"))
                stvUseTicket.setSolid(Color.parseColor("#fff6f8f6"))
                // Clearing the listener matters because updateBtnStatus runs after every fetch. A
                // button first drawn for "0" would otherwise keep its useTicket listener.
                stvUseTicket.setOnClickListener(null)
            }
            "2" -> {
                //已过期
                stvUseTicket.text = "已过期"
                stvUseTicket.setTextColor(Color.parseColor("#ffbbbbbb"))
                stvUseTicket.setSolid(Color.parseColor("#fff6f8f6"))
                stvUseTicket.setOnClickListener(null)
            }
        }
    }

    private fun useTicket() {

        // A card_id outside the listed values makes a tap do nothing.
        when (bean.card_id) {
            //去看广告
            "1", "2", "6", "7" -> {
                mPresenter.useTicket(bean.id, object : INetCommCallback<String>{
                    override fun onResponse(t: String?) {
                        // Once the ticket is used, the detail is fetched again, so the server's
                        // new status redraws the button.
                        ADConfigs.updateAdConfig(true)
                        getGiftDetail()
                    }

                    override fun onError(errCode: Int, msg: String?) {
                        ToastUtil.showMessage("似乎出了点问题...")
                    }
                })
            }
            //去购买
            "3", "8", "9" -> {
                // The initial 0 is always replaced, because only these three ids reach this
                // branch. For example, card_id "8" gives day = 90, which is passed to the payment
                // call.
                var day = 0
                when (bean.card_id) {
                    "3" -> day = 30
                    "8" -> day = 90
                    "9" -> day = 365
                }
                DialogCreator.showCouponDialog(activity, bean.money.toInt(), bean.sale_money.toInt(), bean.card_id, object : DialogCreator.OnChoiceCallBack{
                    override fun onNext(vip: Boolean) {
                        // The dialog's vip choice selects 5 or 6 for the third argument. The
                        // result of the payment comes back as a PayActionEvent.
                        PayTypeSelectDialog.pay(0, day, if (vip)  5 else 6, bean.sale_money.toInt() ,2, bean.id, activity)
                    }
                })
            }
            //抽大奖
            "4" -> {
                val params = mutableMapOf<String, String>()
                params["is_auto"] = "1"
                // Nothing opens when jump_url is null. The page opened is the "url" query
                // parameter of jump_url, with is_auto=1 added by Utils.linkUrl.
                bean.jump_url?.let {
                    val url =Uri.parse(it).getQueryParameter("url")
                    val linkUrl = Utils.linkUrl(url, params)
                    val intent = Intent(activity, CommonH5Activity::class.java)
                    intent.putExtra("url", linkUrl)
                    intent.putExtra("title", "抽大奖")
                    activity.startActivity(intent)
                    GainFragment.setNeedRefresh(true)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart(this.javaClass.simpleName)
        // Fetching on every resume also refreshes the screen after returning from the web page or
        // from a payment flow started by useTicket.
        getGiftDetail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayActionEvent(event: PayActionEvent) {
        // Only successful payments do anything here: they refresh the ad configuration and fetch
        // the detail again, as useTicket does after a ticket is used.
        if (event.isSuccess) {
            ADConfigs.updateAdConfig(true)
            getGiftDetail()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the calls in onResume, so each page start has a matching end.
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
    }

    fun init() {
        mPresenter = MakeMoneyPresenter(lifeCyclerSubject)
    }

    fun getGiftDetail() {
        mPresenter.getGainDetail(bean.id, object : INetCommCallback<GainDetail>{
            override fun onResponse(t: GainDetail?) {
                // If the response t is null, both texts become null and status is set to null
                // below, which updateBtnStatus ignores.
                tvDetail.text = t?.content
                tvRule.text = t?.rule
                // Type "3" always shows the info block, with a fixed gift label and the order
                // time. Other types hide it when order_num is null or empty.
                when (bean.type_id) {
                    "3" -> {
                        llInfo.visibility = View.VISIBLE
                        tvNumber.text = "订单编号: 赠送卡\n赠送时间: ${t?.order_time}"
                    }
                    else -> {
                        if (TextUtils.isEmpty(t?.order_num)) {
                            llInfo.visibility = View.GONE
                        } else {
                            llInfo.visibility = View.VISIBLE
                            tvNumber.text = "订单编号: ${t?.order_num}\n下单时间: ${t?.order_time}"
                        }
                    }
                }
                // Writing into the shared bean keeps later calls to updateBtnStatus and useTicket
                // in line with the server's status.
                bean.status = t?.status

                updateBtnStatus()
            }

            // Errors are ignored, so the views keep whatever the last successful fetch or
            // initViews set.
            override fun onError(errCode: Int, msg: String?) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Shared by every instance. An activity started without actionStart shows a default
         * GainBean, and a later actionStart overwrites the bean for any instance still open.
         */
        var bean: GainBean = GainBean()

        /**
         * The bean is stored statically rather than in the Intent, so it must be set here before
         * the activity reads it.
         */
        fun actionStart(context: Context, btg: GainBean) {
            bean = btg
            context.startActivity(Intent(context, GainDetailActivity::class.java))
        }
    }
}
