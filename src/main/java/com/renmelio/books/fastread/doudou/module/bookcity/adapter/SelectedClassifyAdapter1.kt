/*
 * Binds BookInfo items into book city cells, showing the title and cover. Tapping a cell opens the
 * item's jump_url through UrlRouter, or the book detail route with book_id when no jump_url is
 * set.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

class SelectedClassifyAdapter1(val context: Context?) : BaseQuickAdapter<BookInfo>(context) {
    override fun attachLayoutRes(): Int {
        return R.layout.item_book_city_book
    }

    override fun convert(holder: BaseViewHolder, item: BookInfo?, position: Int) {
        // A null item shows an empty title instead of failing.
        holder.setText(R.id.book_title, item?.book_title ?: "")
        GlideImageLoader.load(item?.cover_url, holder.getView(R.id.cover) as ImageView)
        holder.getView<View>(R.id.book_click).setOnClickListener {
            // The check runs at tap time on the item captured in this bind, so a null or empty
            // jump_url falls back to the detail page.
            if (TextUtils.isEmpty(item?.jump_url)) {
                ARouterUtils.toActivity("/book/detail", "book_id", item?.book_id)
            } else {
                UrlRouter.from(context).jump(item?.jump_url)
            }
        }
    }

}
