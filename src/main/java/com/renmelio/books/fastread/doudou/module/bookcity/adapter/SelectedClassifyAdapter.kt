/*
 * Binds category BookInfo items into cards that show a cover image, a short-name title and a
 * two-line text. A tap on the cover image logs the item's tea_key, sends a category_card click
 * event through AdPresenter, and then routes to /book/sub_category_list with the item's title,
 * first-level category id and site as string parameters. Null fields fall back to empty strings.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter

import android.content.Context
import android.util.Log
import android.widget.TextView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.makeramen.roundedimageview.RoundedImageView

class SelectedClassifyAdapter(val context: Context) : BaseQuickAdapter<BookInfo>(context) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_book_city_selected_classify
    }

    override fun convert(holder: BaseViewHolder, info: BookInfo?, position: Int) {
        GlideImageLoader.load(info?.img_url, holder.itemView.findViewById<RoundedImageView>(R.id.image), GlideImageLoader.getEmptyConfig())

        holder.itemView.findViewById<TextView>(R.id.classify_title).text = info?.short_name ?: ""

        // The book-count title goes on the first line and the category-count title on the second,
        // so a null item still yields a lone newline.
        val content = StringBuilder()
        content.append(info?.book_count_title ?: "")
        content.append("\n")
        content.append(info?.category_count_title ?: "")
        holder.itemView.findViewById<TextView>(R.id.classify_content).text = content.toString()

        holder.itemView.findViewById<RoundedImageView>(R.id.image).setOnClickListener {
            Log.e("qxm", "category_card" + info!!.tea_key)
            AdPresenter.touTiaoEvent("category_card", "where", "shuchengym", "type", info.tea_key, "act", "click")
            val params = HashMap<String, String?>()
            params["title"] = info?.short_name ?: ""
            params["category_id_1"] = info?.category_id ?: ""
            // The second-level id is always passed as an empty string; only the first-level id
            // comes from the item.
            params["category_id_2"] = ""
            params["site"] = info?.site ?: ""
            ARouterUtils.toActivity("/book/sub_category_list", params)
        }
    }

}
