/*
 * Shows an order-confirmation screen for one goods item, works out its price, picks a delivery
 * address and starts a WeChat or Alipay payment. The launch extras are read in onCreate, and init
 * then fills the views and computes the bean total, money total and final fee that later feed the
 * order request and the payment result screen. An address list is requested from the server, and
 * EventBus address events can later replace the chosen address in mAddressId. A pay click first
 * asks the server for an order id and then hands it to a pay helper. A successful PayActionEvent
 * opens the status screen with that id.
 */
package com.renmelio.ecommerce.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.pay.AliPayHelper
import com.renmelio.common.fastread.doudou.common.business.pay.WxPayHelper
import com.renmelio.common.fastread.doudou.common.business.pay.bean.OrderRequestParams
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.ecommerce.R
import com.renmelio.ecommerce.api.AddressApi
import com.renmelio.ecommerce.bean.AddressBean
import com.renmelio.ecommerce.bean.GoodsAttrBean
import com.renmelio.ecommerce.bean.GoodsInfo
import com.renmelio.ecommerce.bean.GoodsOrderInfo
import com.renmelio.ecommerce.bean.GoodsOrderRequestParams
import com.renmelio.ecommerce.event.AddrEvent

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConfirmOrderActivity : BaseActivity() {

    /**
     * Read from the "goods_info" extra, and can be null when the caller passed null.
     */
    private var mGoodsInfo: GoodsInfo? = null
    //金豆总额
    private var mBeans = 0
    //商品总额
    private var mMoney = 0F
    //商品总额 + 运费
    private var mFinalFee = 0F
    /**
     * Id of the address currently shown; payment clicks are refused while it is null or empty, and
     * it is sent as address_id in the order request.
     */
    private var mAddressId: String? = null
    /**
     * Selected attribute values from the "goods_sub_attrs" extra; an empty list when the extra is
     * missing or not an ArrayList.
     */
    private var mGoodsSubAttrs: ArrayList<GoodsAttrBean.GoodsSubAttrBean> = arrayListOf()
    /**
     * Comma-joined goods_attr_id values sent as goods_attr_id in the order request; stays empty
     * when no attributes were chosen.
     */
    private var mGoodsAttrs: String? = ""
    /**
     * Comma-joined attr_value texts, shown in the attr view at the end of init.
     */
    private var mGoodsAttrsName: String? = ""
    /**
     * Order id returned by getGoodsOrderId, kept so the payment success handler can pass it to
     * PayStatusActivity.
     */
    private var mOrderId: String? = ""
    /**
     * Quantity ordered; defaults to 1 when the extra is absent, and multiplies both the bean and
     * the money price.
     */
    private var mGoodsChoiceNum = 1

    companion object {
        /**
         * Packs the goods info, quantity and attribute list into extras whose keys must match the
         * ones read in onCreate, then starts the screen.
         */
        fun actionStart(
                context: Context,
                goodsInfo: GoodsInfo?,
                choiceNum: Int?,
                goodsSubAttrs: ArrayList<GoodsAttrBean.GoodsSubAttrBean>?
        ) {
            Intent(context, ConfirmOrderActivity::class.java)
                    .putExtra("goods_info", goodsInfo)
                    .putExtra("goods_choice_num", choiceNum)
                    .putExtra("goods_sub_attrs", goodsSubAttrs)
                    .apply {
                        context.startActivity(this)
                    }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "确认订单"
        setContentView(R.layout.activty_confirm_order_layout)
        // The as? cast on the next statement falls back to an empty list, so later loops never see
        // null.
        mGoodsInfo = intent.getSerializableExtra("goods_info") as GoodsInfo?
        mGoodsChoiceNum = intent.getIntExtra("goods_choice_num", 1)
        mGoodsSubAttrs =
                intent.getSerializableExtra("goods_sub_attrs") as? ArrayList<GoodsAttrBean.GoodsSubAttrBean> ?: arrayListOf()
        // Registered before fetchData, so address events sent while the list request is running
        // are not missed.
        EventBus.getDefault().register(this)

        // Builds both joined strings in one pass and then cuts the trailing comma: ids 3 and 7
        // give "3,7," and then "3,7".
        if (!Utils.isEmptyList(mGoodsSubAttrs)) {
            for (entity in mGoodsSubAttrs) {
                mGoodsAttrs += entity.goods_attr_id
                mGoodsAttrs += ","
                mGoodsAttrsName += entity.attr_value
                mGoodsAttrsName += ","
            }
            // 去掉末尾多余的逗号
            mGoodsAttrs = mGoodsAttrs?.let { it.substring(0, it.length - 1) }
            mGoodsAttrsName = mGoodsAttrsName?.let { it.substring(0, it.length - 1) }
        }

        // Starts the async address request; its callback fills the address views and sets
        // mAddressId.
        fetchData()

        init()
        AdPresenter.touTiaoEvent("indentym",
                "where", "indentym",
                "act", "show")
    }

    /**
     * Fills the goods views and computes the totals, then wires the two pay buttons that share the
     * same address check.
     */
    private fun init() {
        findViewById<SuperTextView>(R.id.wechat_pay)?.solid = Color.parseColor("#D9D9D9")
        findViewById<SuperTextView>(R.id.ali_pay)?.solid = Color.parseColor("#D9D9D9")

        GlideImageLoader.loadNoAnim(mGoodsInfo?.goods_img, findViewById<ImageView>(R.id.cover))
        findViewById<TextView>(R.id.goods_title).text = mGoodsInfo?.goods_name
        findViewById<TextView>(R.id.num).text = "X" + mGoodsChoiceNum

        // Joins attr_value texts with commas the same way as in onCreate; the attr view is
        // overwritten with mGoodsAttrsName at the end of init anyway.
        if (!Utils.isEmptyList(mGoodsSubAttrs)) {
            var attrVal = ""
            for (entity in mGoodsSubAttrs) {
                attrVal += entity.attr_value
                attrVal += ","
            }
            attrVal = attrVal.substring(0, attrVal.length - 1)
            findViewById<TextView>(R.id.attr).text = attrVal
        }
        // Bean total is pay_beans times quantity, or 0 when pay_beans is null: "50" with quantity
        // 2 gives 100.
        mBeans = mGoodsInfo?.pay_beans?.let {
            Integer.parseInt(it).times(mGoodsChoiceNum)
        } ?: run {
            0
        }
        // Money total is shop_price times quantity: "9.9" with quantity 2 gives 19.8.
        mMoney = mGoodsInfo?.shop_price?.toFloat()?.times(mGoodsChoiceNum)!!
        findViewById<TextView>(R.id.beans_rmb).text = "" + mBeans + "金豆+¥" + mMoney.toString()
        findViewById<TextView>(R.id.carriage_fee).text = "¥" + mGoodsInfo?.carriage_fee

        // A carriage fee that parses to zero replaces the "¥" fee text set just above.
        mGoodsInfo?.run {
            if (carriage_fee?.toFloat() == 0f)
                findViewById<TextView>(R.id.carriage_fee).text = "包邮"
        }
        // Final fee is carriage fee plus money total: carriage "5" and money 19.8 give 24.8, shown
        // both in real_fee and real_rmb_val.
        mFinalFee = mGoodsInfo?.carriage_fee?.toFloat()?.plus(mMoney)!!
        findViewById<TextView>(R.id.real_fee).text =
                "¥" + (mGoodsInfo?.carriage_fee?.toFloat()?.plus(mMoney)).toString()
        findViewById<TextView>(R.id.real_rmb_val).text = "" +
                mFinalFee.toString()

        // Pay type 1 goes to WxPayHelper and pay type 2 to AliPayHelper in acquireOrder.
        findViewById<SuperTextView>(R.id.wechat_pay).setOnClickListener {
            if (TextUtils.isEmpty(mAddressId)) {
                ToastUtil.showMessage("请添加收货地址")
                return@setOnClickListener
            }

            acquireOrder(1)
        }

        findViewById<SuperTextView>(R.id.ali_pay).setOnClickListener {
            if (TextUtils.isEmpty(mAddressId)) {
                ToastUtil.showMessage("请添加收货地址")
                return@setOnClickListener
            }

            acquireOrder(2)
        }

        findViewById<TextView>(R.id.attr).text = mGoodsAttrsName
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Logs the click, creates the server-side order, then starts the chosen pay helper with the
     * returned order id.
     */
    private fun acquireOrder(payType: Int) {
        if (payType == 2) {
            AdPresenter.touTiaoEvent("pay",
                    "where", "indentym",
                    "type", "Alipay",
                    "act", "click")
        } else if (payType == 1) {
            AdPresenter.touTiaoEvent("pay",
                    "where", "indentym",
                    "type", "WeChatpay",
                    "act", "click")
        }

        // The loading dialog is dismissed here only on error; on success it is passed on to the
        // pay helper.
        showLoading("")
        val requestParams = GoodsOrderRequestParams()
        requestParams.address_id = mAddressId
        requestParams.goods_id = mGoodsInfo?.goods_id
        requestParams.goods_number = mGoodsChoiceNum.toString()
        requestParams.goods_attr_id = mGoodsAttrs
        // Sends address id, goods id, quantity as a string and the joined attribute ids.
        RetrofitHelper.getInstance().createService(AddressApi::class.java).getGoodsOrderId(requestParams)
                .compose(asyncRequest())
                .subscribe(object : BaseObserver<GoodsOrderInfo>() {
                    override fun onResponse(
                            result: BaseResult<GoodsOrderInfo>?,
                            t: GoodsOrderInfo?,
                            disposable: Disposable?
                    ) {
                        // Builds the pay request from the new order id and the pay type chosen by
                        // the button.
                        val orderRequestParams = OrderRequestParams()
                        orderRequestParams.pay_type = payType
                        orderRequestParams.shop_order_id = t?.order_id
                        orderRequestParams.total_fee = 0

                        // Stored before the helper runs so handlePayActionEvent can use it when
                        // the payment result event arrives.
                        mOrderId = t?.order_id

                        if (payType == 2) {
                            AliPayHelper(activity).payAction(orderRequestParams, loadingDialog)
                        } else if (payType == 1) {
                            WxPayHelper(activity).payAction(orderRequestParams, loadingDialog)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        super.onError(code, msg)
                        dismissLoading()
                        ToastUtil.showMessage("获取订单失败~:$msg")
                    }
                })

        // Uses the truncated final fee plus the bean total: a fee of 24.8 and 100 beans give 24 +
        // 100 = 124. It is logged as soon as the request is sent, without waiting for the server
        // reply.
        val consumption = mFinalFee.toInt() + mBeans
        AdPresenter.mobclickUserStatics("UM_Event_WelfareExchange",
                "UM_Key_ExchangeName", mGoodsInfo?.goods_name + "商品",
                "UM_Key_ExchangeType", "goods",
                "UM_Key_Consumption", consumption.toString()
        )
    }

    /**
     * Handles address events on the main thread; which screen is shown depends on event.code and
     * on whether the address is the current one or a default one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddressEvent(event: AddrEvent) {
        // For code 2, a default address is shown only when no address has been chosen yet.
        if (event.code == 2) {
            if (TextUtils.equals(event.mAddressBean?.is_default, "1")) {
                if (TextUtils.isEmpty(mAddressId)) {
                    handleShowAddressLogic(event.mAddressBean)
                }
            }
        } else if (event.code == 1) {
            // For code 1, the shown address is refreshed only when its id matches the current one.
            // A different address arriving as the default hides the default badge.
            if (mAddressId == event.mAddressBean?.address_id) {
                handleShowAddressLogic(event.mAddressBean)
            } else {
                if (TextUtils.equals(event.mAddressBean?.is_default, "1")) {
                    findViewById<SuperTextView>(R.id.is_default_addr)?.visibility = View.GONE
                }
            }
        } else if (event.code == 0) {
            // Code 0 always replaces the shown address, and a null address clears the selection.
            handleShowAddressLogic(event.mAddressBean)
        }
    }

    /**
     * Passes the stored order id and carriage fee plus mMoney, which is the same value as
     * mFinalFee, to the status screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayActionEvent(event: PayActionEvent) {
        if (event.isSuccess) {
            PayStatusActivity.actionStart(activity, mOrderId, mGoodsInfo?.carriage_fee?.toFloat()?.plus(mMoney))
        }
    }

    /**
     * A null address clears mAddressId and shows the add-address entry, so the pay buttons refuse
     * clicks again. A non-null one fills the address views and makes its id current.
     */
    fun handleShowAddressLogic(address: AddressBean?) {
        if (address == null) {
            mAddressId = null
            findViewById<ConstraintLayout>(R.id.default_address_info)?.visibility = View.GONE
            findViewById<TextView>(R.id.add_address)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.add_address)?.setOnClickListener {
                BuildAddressActivity.actionStart(activity, null)
            }

            findViewById<SuperTextView>(R.id.wechat_pay)?.solid = Color.parseColor("#D9D9D9")
            findViewById<SuperTextView>(R.id.ali_pay)?.solid = Color.parseColor("#D9D9D9")
        } else {
            findViewById<ConstraintLayout>(R.id.default_address_info)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.add_address)?.visibility = View.GONE
            findViewById<TextView>(R.id.name)?.text = address.consignee
            findViewById<TextView>(R.id.tel)?.text = address.mobile
            if (TextUtils.equals(address.is_default, "1")) {
                findViewById<SuperTextView>(R.id.is_default_addr)?.visibility = View.VISIBLE
            } else {
                findViewById<SuperTextView>(R.id.is_default_addr)?.visibility = View.GONE
            }
            findViewById<TextView>(R.id.address_info)?.text =
                    address.city_info + " " + address.district_info + " " + address.address
            // Setting the id here is what lets the pay button check pass.
            mAddressId = address.address_id
            findViewById<SuperTextView>(R.id.wechat_pay)?.setSolid(Xutils.getContext().resources.getColor(R.color.theme))
            findViewById<SuperTextView>(R.id.ali_pay)?.setSolid(Color.parseColor("#3988FF"))

            findViewById<ConstraintLayout>(R.id.default_address_info)?.setOnClickListener {
                MyAddressManagementActivity.launcher.actionStart(activity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The refresh flag only decides whether the empty layout is hidden; it defaults to false, so
     * the only call in onCreate always hides it.
     */
    private fun fetchData(refresh: Boolean = false) {
        val requestParams = PageRequestParams()
        // Asks for up to 1000 addresses in one page, so the default can be picked from the whole
        // list.
        requestParams.num = 1000
        RetrofitHelper.getInstance().createService(AddressApi::class.java).getAllAddressList(requestParams)
                .compose(asyncRequest())
                .subscribe(object : BaseObserver<List<AddressBean>>() {
                    override fun onResponse(
                            result: BaseResult<List<AddressBean>>?,
                            t: List<AddressBean>?,
                            disposable: Disposable?
                    ) {
                        // Both success and error hide the empty layout and then go through
                        // showAddressList, so an error looks the same as an empty list.
                        if (!refresh)
                            findViewById<EmptyLayout>(R.id.empty_layout)?.hide()

                        showAddressList(t)
                    }

                    override fun onError(code: Int, msg: String?) {
                        super.onError(code, msg)
                        if (!refresh)
                            findViewById<EmptyLayout>(R.id.empty_layout)?.hide()
                        showAddressList(null)
                    }

                    // Repeats the display logic of handleShowAddressLogic, but picks the address
                    // from a list first.
                    private fun showAddressList(list: List<AddressBean>?) {
                        if (Utils.isEmptyList(list)) {
                            findViewById<ConstraintLayout>(R.id.default_address_info)?.visibility = View.GONE
                            findViewById<TextView>(R.id.add_address)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.add_address)?.setOnClickListener {
                                BuildAddressActivity.actionStart(activity, null)
                            }

                            findViewById<SuperTextView>(R.id.wechat_pay)?.solid = Color.parseColor("#D9D9D9")
                            findViewById<SuperTextView>(R.id.ali_pay)?.solid = Color.parseColor("#D9D9D9")
                        } else {
                            findViewById<ConstraintLayout>(R.id.default_address_info)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.add_address)?.visibility = View.GONE
                            var mAddressBean: AddressBean? = null
                            // 取最后一个默认地址，没有默认地址时取第一个
                            list?.run {
                                // With addresses A (not default), B (default) and C (default), C
                                // is picked; with no default, A is picked.
                                mAddressBean = lastOrNull { TextUtils.equals("1", it?.is_default) } ?: this[0]
                            }

                            findViewById<TextView>(R.id.name)?.text = mAddressBean?.consignee
                            findViewById<TextView>(R.id.tel)?.text = mAddressBean?.mobile

                            if (TextUtils.equals(mAddressBean?.is_default, "1")) {
                                findViewById<SuperTextView>(R.id.is_default_addr)?.visibility = View.VISIBLE
                            } else {
                                findViewById<SuperTextView>(R.id.is_default_addr)?.visibility = View.GONE
                            }
                            findViewById<TextView>(R.id.address_info)?.text =
                                mAddressBean?.city_info + " " + mAddressBean?.district_info + " " + mAddressBean?.address
                            // From here on the pay buttons accept clicks, using this address id.
                            mAddressId = mAddressBean?.address_id
                            findViewById<SuperTextView>(R.id.wechat_pay)?.setSolid(Xutils.getContext().resources.getColor(R.color.theme))
                            findViewById<SuperTextView>(R.id.ali_pay)?.setSolid(Color.parseColor("#3988FF"))

                            findViewById<ConstraintLayout>(R.id.default_address_info)?.setOnClickListener {
                                MyAddressManagementActivity.launcher.actionStart(activity)
                            }
                        }
                    }
                })
    }
}
