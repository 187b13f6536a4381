/*
 * Fills each order row in the list: it builds the total line with only the money part colored,
 * joins the attribute values of the first goods entry, sets the text views and cover image, and
 * makes the row open the order detail route. Every goods field shown comes from goods_info index
 * 0.
 */
package com.renmelio.ecommerce.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.ecommerce.R
import com.renmelio.ecommerce.bean.OrderBean

class OrderListAdapter(context: Context, list: MutableList<OrderBean>) : BaseQuickAdapter<OrderBean>(context, list) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_order_list_layout
    }

    override fun convert(holder: BaseViewHolder?, data: OrderBean?, position: Int) {
        bindOrder(holder,data,position)
    }

    protected fun bindOrder(holder:BaseViewHolder?,orderBean:OrderBean?,position: Int){
        val moneySatus = "¥" + orderBean?.order_amount
        var statuString = "合计:" + orderBean?.pay_beans +"金豆+" + moneySatus
        var spanStr = SpannableString(statuString)
        // Finds the money text so only that part is colored. For example, pay_beans 10 and
        // order_amount 5.00 give "合计:10金豆+¥5.00", so start is 8 and the span covers indices 8 to
        // 13.
        val start = statuString.indexOf(moneySatus)
        if(start >= 0){
            spanStr.setSpan(ForegroundColorSpan(Color.parseColor("#ED6460")),start,start + moneySatus.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        var attr = ""
        if(orderBean != null){
            // Appends each attr_value followed by a comma, such as "Red,L,". The string stays
            // empty when goods_attr is null.
            orderBean.goods_info?.get(0)?.goods_attr?.forEach {
                attr += it.attr_value
                attr += ","
            }
        }
        // Removes the trailing comma. This is skipped on an empty string so that substring never
        // gets an end of -1.
        if(!TextUtils.isEmpty(attr)){
            attr = attr.substring(0,attr.length - 1)
        }
        // A null field becomes the text "null" here, because Kotlin string concatenation converts
        // null to that text.
        holder?.setText(R.id.order_id,"订单号: " + orderBean?.order_sn)
                ?.setText(R.id.title,orderBean?.goods_info?.get(0)?.goods_name)
                ?.setText(R.id.desc,attr)
                ?.setText(R.id.total_num,"共" + orderBean?.goods_info?.get(0)?.goods_number.toString() + "件商品")
                ?.setText(R.id.num1,"X" + orderBean?.goods_info?.get(0)?.goods_number.toString())
                ?.setText(R.id.carriage_fee,"(含运费¥" + orderBean?.shipping_fee + ")")
                ?.setText(R.id.expend,spanStr)
        val cover = holder?.getView<ImageView>(R.id.cover)
        GlideImageLoader.load(orderBean?.goods_info?.get(0)?.cover_url, cover)
        // Sets a new listener on every bind, so a recycled row opens the order it currently shows.
        holder?.convertView?.setOnClickListener(OrderDetailClickListener(orderBean))
        holder?.setText(R.id.status,orderBean?.composite_status_name)
    }

    private class OrderDetailClickListener(private val bean: OrderBean?) : View.OnClickListener {

        override fun onClick(view: View) {
            // Takes order_id from the first goods entry, not from the order itself, and passes it
            // to the route under the key "order_id".
            val order_id = bean?.goods_info?.get(0)?.order_id
            ARouterUtils.toActivity("/ecommerce/order_detail","order_id",order_id)
        }
    }

}
