/*
 * Reads the order id and the amount from its intent, shows the amount after "¥", and routes to the
 * order detail with the same order id when the check-order view is tapped.
 */
package com.renmelio.ecommerce.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.ecommerce.R

/**
 * 支付结果: shown by the order page once the pay event reports success; it shows the amount
 * paid and leads to the order's detail.
 */
class PayStatusActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_status_layout)
        title = "支付结果"
        val orderId = intent.getStringExtra("order_id")
        // A float is shown with Float's own text, so 10 gives "¥10.0". A missing amount shows
        // "¥0.0".
        findViewById<TextView>(R.id.pay_money).text = "¥" + intent.getFloatExtra("money", 0F)
        findViewById<TextView>(R.id.check_order).setOnClickListener {
            ARouter.getInstance().build("/ecommerce/order_detail").withString("order_id", orderId).navigation(this)
            // Finishing after navigating keeps this page out of the back stack.
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun actionStart(activity: Activity?, orderId: String?, money: Float?) {
            // A null activity starts nothing. A null money is stored as 0F, so getFloatExtra
            // always finds a float.
            activity?.startActivity(Intent(activity, PayStatusActivity::class.java)
                    .putExtra("order_id", orderId).putExtra("money", money ?: 0F))
        }
    }
}
