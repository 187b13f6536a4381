/*
 * Binds each BookDiscountBean to a row of the buy_book_item layout. It fills in the title, cover,
 * intro and both prices, and strikes through the old price.
 */
package com.renmelio.ksgb.fastread.module.book.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.module.book.bean.BookDiscountBean

class DiscountBookAdapter(val context: Context, val list: List<BookDiscountBean>) : BaseQuickAdapter<BookDiscountBean>(context, list) {

    /**
     * A null holder skips binding entirely. A null item passes null to every setter.
     */
    override fun convert(holder: BaseViewHolder?, item: BookDiscountBean?, position: Int) {
        holder?.apply {
            setText(R.id.book_title, item?.book_title)
            // The cover view is cast to ImageView so GlideImageLoader can load cover_url into it.
            GlideImageLoader.load(item?.cover_url, holder.getView(R.id.cover) as ImageView)
            setText(R.id.book_intro, item?.book_intro)
            setText(R.id.origin_price, item?.entirety_book_old_price)
            setText(R.id.present_price, item?.entirety_book_now_price)
            // strike through the original price
            convertView?.findViewById<TextView>(R.id.origin_price)?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.buy_book_item
    }
}
