package com.renmelio.ecommerce.view

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.renmelio.ecommerce.activity.ConfirmOrderActivity
import com.renmelio.ecommerce.bean.GoodsAttrBean
import com.renmelio.ecommerce.bean.GoodsInfo

/**
 * 确认兑换: the goods, how many and what they cost in beans; confirming goes on to the order
 * page, where the address is chosen.
 */
object ExchangeDialog {
    @JvmStatic
    fun show(activity: Activity, goodsInfo: GoodsInfo?, choiceNum: Int?, attrs: ArrayList<GoodsAttrBean.GoodsSubAttrBean>?, zeroBuy: Boolean) {
        val num = choiceNum ?: 1
        val beans = (goodsInfo?.pay_beans?.toIntOrNull() ?: 0) * num
        val message = "${goodsInfo?.goods_name} × $num\n" + if (zeroBuy) "会员0元购" else "需要 $beans 金豆"
        AlertDialog.Builder(activity)
            .setTitle("确认兑换")
            .setMessage(message)
            .setPositiveButton("确认") { _, _ -> ConfirmOrderActivity.actionStart(activity, goodsInfo, num, attrs) }
            .setNegativeButton("取消", null)
            .show()
    }
}
