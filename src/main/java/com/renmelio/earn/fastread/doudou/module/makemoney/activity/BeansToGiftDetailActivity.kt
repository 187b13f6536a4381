/*
 * Shows one bean-priced gift item on a detail screen. The item arrives through the companion's
 * shared `bean`, which `actionStart` sets before it launches the activity. `onCreate` fills the
 * views from that item and adds a bean-balance view to the title bar, which fills in once user
 * info loads. It then fetches detail and rule text through `MakeMoneyPresenter` and, when the
 * offer's end time is still ahead, runs a per-second countdown. The EventBus registration in
 * `init` is undone in `onDestroy`, which also cancels the timer.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent
import com.renmelio.common.fastread.doudou.common.business.person.UserData
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BeanToGiftBean
import com.renmelio.common.fastread.doudou.common.util.CountdownHelper
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.common.fastread.doudou.common.view.TitlebarView
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GiftDetail
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_beans_to_gift_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BeansToGiftDetailActivity : BaseActivity() {
    var mCountdownHelper = CountdownHelper()
    /**
     * Holds the running countdown so a new one can cancel the old and `onDestroy` can stop it.
     */
    private var mTimer: CountDownTimer? = null
    lateinit var mPresenter: MakeMoneyPresenter
    fun init() {
        EventBus.getDefault().register(this)
        // Must be assigned before `getGiftDetail`, because reading the lateinit presenter earlier
        // would throw.
        mPresenter = MakeMoneyPresenter(lifeCyclerSubject)
        getGiftDetail()
    }

    private fun getGiftDetail() {
        // Reads the id from the companion's shared `bean`, so `actionStart` must have set it
        // first; otherwise the default `BeanToGiftBean` is used.
        mPresenter.getGiftDetail(bean.id, object : INetCommCallback<GiftDetail> {
            override fun onResponse(s: GiftDetail?) {
                tvDetail.text = s?.content
                tvRules.text = s?.rule
                // The countdown starts only for a non-null response; `end_time` is taken as
                // seconds.
                s?.let { initCountdown(it.end_time) }
            }

            // Errors are ignored, so the detail and rule views keep whatever the layout gave them.
            override fun onError(ImmersionBar: Int, s: String?) {
            }

        })
    }

    companion object {
        /**
         * Shared by every instance of the activity; the most recent non-null `actionStart` call
         * decides which item each new screen shows.
         */
        var bean = BeanToGiftBean()
        fun actionStart(context: Context?, bean: BeanToGiftBean?, type: String? = "") {
            // A null item launches nothing and leaves the previously stored `bean` in place.
            if (bean == null) return
            this.bean = bean
            val intent = Intent(context, BeansToGiftDetailActivity::class.java)
            // Read back only in `onCreate` for the analytics event.
            intent.putExtra("type", type)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beans_to_gift_detail)
        setTitle("礼品卡详情")
        // Runs after `setContentView` because it uses the layout's views; it also sets
        // `mEmptyLayout`, which the user-info callback later hides.
        initViews()
        init()
        // A missing "type" extra is sent as "".
        AdPresenter.touTiaoEvent("product_detail", "where", "product_detail", "type", intent.getStringExtra("type") ?: "", "act", "show")
    }

    var mBeansTv: TextView? = null
    var mEmptyLayout: EmptyLayout? = null
    var inventory_num = 0
    private fun initViews() {
        mEmptyLayout = findViewById(R.id.empty_layout)


        mBeansTv = showBeans(mTitle)
        val layoutParams = vBack.layoutParams as ViewGroup.MarginLayoutParams
        // The value from ImmersionBar.getStatusBarHeight(this) is added to the existing top margin, so running this twice
        // would add it twice.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + ImmersionBar.getStatusBarHeight(this), layoutParams.rightMargin, layoutParams.bottomMargin)
        vBack.layoutParams = layoutParams
        vBack.setOnClickListener {
            finish()
        }
        tvName.text = bean.title
        tvNum.text = bean.bean_num

        // The original price shows only when it is non-empty and positive, e.g. "120" shows "120
        // 金豆" while "0" leaves the view as laid out.
        if (!TextUtils.isEmpty(bean.yuanjia) && bean.yuanjia.toInt() > 0) {
            tvRawPrice.text = bean.yuanjia + " " + "金豆"
        }
        GlideImageLoader.load(bean.img_url, ivImg)
    }

    /**
     * Returns the new view at once; its text is filled in later by the user-info callback, with
     * the balance when logged in and "0" otherwise. Success and error both hide the empty layout
     * and call `refreshBottomBtn`.
     */
    fun showBeans(titlebarView: TitlebarView?): TextView {
        val beansView = TextView(titlebarView?.context)
        beansView.setTextColor(Color.parseColor("#999999"))
        beansView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_task_gold, 0, 0, 0)
        beansView.compoundDrawablePadding = DisplayUtils.dpToPx(3)
        beansView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        // Clearing the right container first means a repeat call replaces the balance view instead
        // of stacking a second one.
        titlebarView?.getRightContainer()?.removeAllViews()
        titlebarView?.getRightContainer()?.addView(beansView, layoutParams)
        // A tap anywhere in the right container opens the preference dialog, if `IPersonService`
        // resolves.
        titlebarView?.getRightContainer()?.setOnClickListener { v ->
            ARouter.getInstance().navigation(IPersonService::class.java)?.showPreferenceDialog(v.context as Activity)
        }
        ARouter.getInstance().navigation(IPersonService::class.java)?.getUserInfo(object : INetCommCallback<UserData> {
            override fun onResponse(userInfo: UserData?) {
                if (UserUtils.isLogin())
                    beansView?.text = userInfo?.account_info?.beans_balance
                else
                    beansView?.text = "0"
                mEmptyLayout?.hide()
                refreshBottomBtn()
            }

            override fun onError(error: Int, errorMsg: String?) {
                mEmptyLayout?.hide()
                refreshBottomBtn()
            }
        }, false)
        return beansView
    }

    /**
     * Runs on the main thread for every `PayActionEvent` while this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayActionEvent(event: PayActionEvent) {
        ADConfigs.updateAdConfig(true)
    }

    private fun initCountdown(endStamp: Long) {
        // Converts seconds to milliseconds. If the end is 90 s away, the timer runs for about
        // 90000 ms and ticks once per 1000 ms.
        val endTime = endStamp * 1000
        // An end time that has already passed starts no timer, so `countdown_view` keeps its
        // layout visibility.
        if (endTime - System.currentTimeMillis() <= 0) return
        val timer = object : CountDownTimer(endTime - System.currentTimeMillis(), 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Only the second to fourth parts of the split string are displayed, so it needs
                // at least four colon-separated fields.
                val time = CountdownHelper.second2TimeSecond(millisUntilFinished / 1000)?.split(":")
                countdown_view?.visibility = View.VISIBLE
                countdown_view?.text = "距优惠结束还有 ${time?.get(1)}:${time?.get(2)}:${time?.get(3)}"
            }

            override fun onFinish() {//倒计时结束
            }
        }
        // Cancels any earlier timer so only one timer writes to `countdown_view`.
        mTimer?.cancel()
        mTimer = timer
        timer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the `register` call in `init`.
        EventBus.getDefault().unregister(this)
        mCountdownHelper?.detach()
        mTimer?.cancel()
        mTimer = null
    }

    private fun refreshBottomBtn() {
        val callback = object : INetCommCallback<UserData> {
            override fun onError(error: Int, errorMsg: String?) {
            }

            override fun onResponse(userData: UserData?) {
            }
        }

        // Uses the same `false` flag as `showBeans`; if navigation returns null, no request is
        // made.
        ARouter.getInstance().navigation(IPersonService::class.java)
                ?.getUserInfo(callback, false)
    }

    override fun onResume() {
        super.onResume()
        // Starts the analytics page session that `onPause` ends.
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart(this.javaClass.simpleName);
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd(this.javaClass.simpleName);
    }
}
