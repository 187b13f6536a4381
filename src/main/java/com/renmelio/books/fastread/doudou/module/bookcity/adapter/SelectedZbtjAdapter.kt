/*
 * Binds BookInfo items into recommended-book cells that show a title and a cover. Tapping a cell
 * sends a zbtj_card click event. It then opens the book through UrlRouter using its jump_url, or
 * through the /book/detail route keyed by book_id when that URL is null or empty.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

class SelectedZbtjAdapter(val context: Context) : BaseQuickAdapter<BookInfo>(context) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_book_city_recomment_book
    }

    override fun convert(holder: BaseViewHolder, item: BookInfo?, position: Int) {
        holder.setText(R.id.book_title, item?.book_title ?: "")
        GlideImageLoader.load(item?.cover_url, holder.getView(R.id.cover) as ImageView)
        holder.convertView.setOnClickListener {
            Log.e("qxm", "jingxuan - zbtj_card")
            // The reported position is offset by two, so the first cell (position 0) is logged as
            // pos 2.
            AdPresenter.touTiaoEvent("zbtj_card", "where", "shuchengym", "pos", "${position + 2}", "act", "click", "ext", item?.book_id ?: "")
            // TextUtils.isEmpty treats null and the empty string alike, so either one falls back
            // to the detail route.
            if (TextUtils.isEmpty(item?.jump_url)) {
                ARouterUtils.toActivity("/book/detail", "book_id", item?.book_id)
            } else {
                val router = UrlRouter.from(context)
                router.jump(item?.jump_url)
            }
        }
    }
}
