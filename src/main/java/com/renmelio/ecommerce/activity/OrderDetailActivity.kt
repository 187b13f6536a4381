/*
 * Shows one order's details. On create it reads an order id from the launching intent, requests
 * that order through AddressApi, and fills the layout's views from the returned OrderBean. The
 * EmptyLayout is hidden only after a successful response. On error it switches to a no-data or
 * no-network state, and its retry listener runs the same request again. Each successful call
 * rewrites every view and sets a new copy listener.
 */
package com.renmelio.ecommerce.activity

import io.reactivex.disposables.Disposable
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.ecommerce.R
import com.renmelio.ecommerce.api.AddressApi
import com.renmelio.ecommerce.bean.OrderBean

@Route(path = "/ecommerce/order_detail")
class OrderDetailActivity : BaseActivity() {
    private var mEmptyLayout: EmptyLayout? = null
    /**
     * Starts empty and takes the "order_id" intent extra before the first request; every retry
     * reuses this value.
     */
    private var mOrderId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail_layout)
        mEmptyLayout = findViewById(R.id.empty_layout)
        title = "订单详情"
        mOrderId = intent.getStringExtra("order_id")
        // Retry calls init again with the same mOrderId, so a failed load can be repeated without
        // leaving the screen.
        mEmptyLayout?.setRetryListener {
            init()
        }
        init()


    }

    private fun init() {
        RetrofitHelper.getInstance()
            .createService(AddressApi::class.java)
            .getOrderDetail(mOrderId)
            .compose(asyncRequest()).subscribe(object : BaseObserver<OrderBean>() {
                override fun onResponse(
                    t: BaseResult<OrderBean>,
                    any: OrderBean,
                    responseInfo: Disposable
                ) {
                    // Views are filled before the empty layout is hidden, so the page is complete
                    // when it becomes visible.
                    initData(any)
                    mEmptyLayout?.hide()
                }

                override fun onError(errorCode: Int, msg: String) {
                    super.onError(errorCode, msg)
                    // Only error code -11282 selects the no-data status; every other code shows
                    // the no-network status.
                    mEmptyLayout?.setEmptyStatus(if (errorCode == -11282) EmptyLayout.STATUS_NO_DATA else EmptyLayout.STATUS_NO_NET)
                }

            })
    }

    /**
     * Only the first entry of goods_info is displayed, and any other goods items are ignored.
     */
    private fun initData(orderBean: OrderBean?) {
        findViewById<TextView>(R.id.status)?.text = orderBean?.composite_status_name
        findViewById<TextView>(R.id.name).text = orderBean?.consignee
        findViewById<TextView>(R.id.tel).text = orderBean?.mobile
        findViewById<TextView>(R.id.addr).text =
            "${orderBean?.city_info} ${orderBean?.district_info} ${orderBean?.address}"
        findViewById<SuperTextView>(R.id.is_default_addr).visibility =
            if (TextUtils.equals("1", orderBean?.is_default)) View.VISIBLE else View.GONE
        GlideImageLoader.load((orderBean?.goods_info?.get(0)?.cover_url), findViewById<ImageView>(R.id.cover))
        findViewById<TextView>(R.id.title_info).text = orderBean?.goods_info?.get(0)?.goods_name
        // Join the attribute values of the first goods item with commas
        var attrs = ""
        orderBean?.goods_info?.get(0)?.goods_attr?.forEach {
            attrs += it.attr_value
            attrs += ","
        }
        if (!TextUtils.isEmpty(attrs)) {
            // Drops the trailing comma. For example, values "red" and "XL" build "red,XL," which
            // becomes "red,XL". With no attributes the string stays empty and is not cut.
            attrs = attrs.substring(0, attrs.length - 1)
        }
        findViewById<TextView>(R.id.desc).text = attrs
        findViewById<TextView>(R.id.num1).text = "X${orderBean?.goods_info?.get(0)?.goods_number}"
        findViewById<TextView>(R.id.total_price).text =
            "${orderBean?.pay_beans}金豆+¥${orderBean?.goods_info?.get(0)?.goods_price}"
        findViewById<TextView>(R.id.real_price).text =
            "¥${orderBean?.order_amount}"
        findViewById<TextView>(R.id.order_sn).text = "订单单号:${orderBean?.order_sn}"
        if (!TextUtils.isEmpty(orderBean?.shipping_fee)) {
            // A fee that parses to zero, such as "0.00", shows the free-shipping text. An empty or
            // null fee leaves the view as it was.
            if (orderBean?.shipping_fee?.toFloat() == 0f) {
                findViewById<TextView>(R.id.carriage_fee).text = "包邮"
            } else {
                findViewById<TextView>(R.id.carriage_fee).text = "¥${orderBean?.shipping_fee}"
            }
        }
        // The listener captures this orderBean, so after a retry it copies the newly loaded order
        // number.
        findViewById<TextView>(R.id.copy_order_sn).setOnClickListener {
            val clipboard =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", orderBean?.order_sn)
            clipboard.setPrimaryClip(clip)
            ToastUtil.showMessage("复制成功")
        }
        findViewById<TextView>(R.id.order_create_time).text = "创建时间:${orderBean?.add_time}"
        // When payment_time is empty or null, the payment line falls back to add_time, so both
        // lines show the creation time.
        if (TextUtils.isEmpty(orderBean?.payment_time)) {
            findViewById<TextView>(R.id.payment_create_time).text = "付款时间:${orderBean?.add_time}"
        } else {
            findViewById<TextView>(R.id.payment_create_time).text =
                "付款时间:${orderBean?.payment_time}"
        }
    }
}
