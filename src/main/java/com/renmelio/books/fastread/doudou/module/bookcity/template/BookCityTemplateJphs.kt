/*
 * Fills one book-city row that holds up to three cards, each with a title, three cover images and
 * a tap area. The adapter calls refresh through BookCitySelectedAdapter.Template. The first three
 * entries of BookCityBean.bookinfo map to fixed view-id sets: jphs, bhwb and zjyh. A tap on a card
 * sends the book309_card analytics event with that card's pos, then opens either the first content
 * item's jump_url through UrlRouter or the /book/new_book_or_attract screen through ARouterUtils
 * with a card-specific type and the card's title.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.Utils

/**
 * <pre>
 * desc   : 精品好书
 * </pre>
 */
class BookCityTemplateJphs(parent: ViewGroup) : BaseViewHolder(parent, R.layout.layout_book_city_selected_jphs), BookCitySelectedAdapter.Template {

    /**
     * Rebinds every card from data each time it is called; position, type and isShow are not read,
     * so the same bean always yields the same row.
     */
    override fun refresh(data: Any, position: Int, type: Int, isShow: Boolean) {
        // Any other data type returns without touching the views, so they keep whatever a previous
        // bind put there.
        if (data is BookCityBean) {
            // Once bookinfo is non-empty, indexes 0, 1 and 2 are all read. A missing or null entry
            // only skips its own card.
            if (!Utils.isEmptyList(data.bookinfo)) {
                // The first entry drives the jphs views: card_jphs_title, jphs_img, jphs_img1,
                // jphs_img2 and card_jphs_click.
                data.bookinfo.get(0)?.let {
                    // A null title becomes an empty string, and that same value is later passed as
                    // the title extra of the fallback route.
                    val title: String = it.title ?: ""
                    itemView.findViewById<TextView>(R.id.card_jphs_title).text = title
                    // Always fills three image slots: with 5 items it shows covers 0, 1 and 2;
                    // with 2 items it shows a, b, b; with 1 item it shows a, a, a. With 0 items no
                    // branch runs and the three ImageViews keep their earlier images.
                    if (it.content?.size!! >= 3) {
                        val coverUrl = it.content?.firstOrNull()?.cover_url
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.jphs_img))
                        val coverUrl1 = it.content.get(1)?.cover_url
                        GlideImageLoader.load(coverUrl1, itemView.findViewById<ImageView>(R.id.jphs_img1))
                        val coverUrl2 = it.content.get(2)?.cover_url
                        GlideImageLoader.load(coverUrl2, itemView.findViewById<ImageView>(R.id.jphs_img2))
                    } else if (it.content?.size!! == 2) {
                        val coverUrl = it.content?.firstOrNull()?.cover_url
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.jphs_img))
                        val coverUrl1 = it.content.get(1)?.cover_url
                        GlideImageLoader.load(coverUrl1, itemView.findViewById<ImageView>(R.id.jphs_img1))
                        // only two covers: the second one fills the third slot too
                        GlideImageLoader.load(coverUrl1, itemView.findViewById<ImageView>(R.id.jphs_img2))
                    } else if (it.content?.size!! == 1) {
                        // The single cover is repeated in all three slots so none stays blank.
                        val coverUrl = it.content?.firstOrNull()?.cover_url
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.jphs_img))
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.jphs_img1))
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.jphs_img2))
                    }
                    // The listener captures this entry and title at bind time; setOnClickListener
                    // replaces any earlier listener, so a rebind with new data also updates what a
                    // tap opens.
                    itemView.findViewById<View>(R.id.card_jphs_click).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(view: View?) {
                            Log.e("qxm","jingxuan - book309_card")
                            // The pos value is 1, 2 or 3 to match the card's place in the row; the
                            // other key/value pairs are the same for all three cards.
                            AdPresenter.touTiaoEvent("book309_card" , arrayOf("where", "shuchengym" , "pos", "1", "act", "click"))
                            // Only the first content item's jump_url is used, whatever the number
                            // of covers shown.
                            val itemUrl = it.content?.firstOrNull()?.jump_url
                            // TextUtils.isEmpty is true for both null and "", so a missing or
                            // blank link opens the list screen with type jingxuanhaoshu instead.
                            if(TextUtils.isEmpty(itemUrl)){
                                ARouterUtils.toActivity("/book/new_book_or_attract", mapOf("type" to "jingxuanhaoshu", "title" to title))
                            }else {
                                UrlRouter.from(itemView.context).jump(itemUrl)
                            }
                        }
                    })
                }

                // getOrNull returns null when bookinfo has fewer than two entries, so this card is
                // simply not bound.
                data.bookinfo.getOrNull(1)?.let {
                    val title: String = it
                        .title ?: ""
                    itemView.findViewById<TextView>(R.id.card_bhwb_title).text = title
                    // Same three-slot fill as the first card, written to the bhwb image ids.
                    if (it.content?.size!! >= 3) {
                        val coverUrl = it.content?.firstOrNull()?.cover_url
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.bhwb_img))
                        val coverUrl1 = it.content.get(1)?.cover_url
                        GlideImageLoader.load(coverUrl1, itemView.findViewById<ImageView>(R.id.bhwb_img1))
                        val coverUrl2 = it.content.get(2)?.cover_url
                        GlideImageLoader.load(coverUrl2, itemView.findViewById<ImageView>(R.id.bhwb_img2))
                    } else if (it.content?.size!! == 2) {
                        val coverUrl = it.content?.firstOrNull()?.cover_url
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.bhwb_img))
                        val coverUrl1 = it.content.get(1)?.cover_url
                        GlideImageLoader.load(coverUrl1, itemView.findViewById<ImageView>(R.id.bhwb_img1))
                        GlideImageLoader.load(coverUrl1, itemView.findViewById<ImageView>(R.id.bhwb_img2))
                    } else if (it.content?.size!! == 1) {
                        val coverUrl = it.content?.firstOrNull()?.cover_url
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.bhwb_img))
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.bhwb_img1))
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.bhwb_img2))
                    }
                    // Built the same way as the first card's listener, but it reads content again
                    // at tap time through the captured entry.
                    itemView.findViewById<View>(R.id.card_bhwb_click).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(view: View?) {
                            Log.e("qxm","jingxuan - book309_card")
                            AdPresenter.touTiaoEvent("book309_card" , arrayOf("where", "shuchengym" , "pos", "2", "act", "click"))
                            // Jumps to the link only when content is non-empty and its first
                            // jump_url is non-blank; otherwise it falls through to the list
                            // screen.
                            if (!Utils.isEmptyList(it.content)&& !TextUtils.isEmpty(it.content?.firstOrNull()?.jump_url)) {
                                UrlRouter.from(itemView.context)
                                    .jump(it.content?.firstOrNull()?.jump_url)
                            } else {
                                // The route path matches the first card; only the type value
                                // (baohongwanben here) and the title differ.
                                ARouterUtils.toActivity(
                                    "/book/new_book_or_attract",
                                    mapOf("type" to "baohongwanben", "title" to title)
                                )
                            }
                        }
                    })
                }

                // The third entry drives the zjyh views and is skipped when bookinfo has fewer
                // than three entries.
                data.bookinfo.getOrNull(2)?.let {
                    val title: String = it
                        .title ?: ""
                    itemView.findViewById<TextView>(R.id.card_zjyh_title).text = title
                    // Same fill rule again, for example one item gives the same cover in zjyh_img,
                    // zjyh_img1 and zjyh_img2.
                    if (it.content?.size!! >= 3) {
                        val coverUrl = it.content?.firstOrNull()?.cover_url
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.zjyh_img))
                        val coverUrl1 = it.content.get(1)?.cover_url
                        GlideImageLoader.load(coverUrl1, itemView.findViewById<ImageView>(R.id.zjyh_img1))
                        val coverUrl2 = it.content.get(2)?.cover_url
                        GlideImageLoader.load(coverUrl2, itemView.findViewById<ImageView>(R.id.zjyh_img2))
                    } else if (it.content?.size!! == 2) {
                        val coverUrl = it.content?.firstOrNull()?.cover_url
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.zjyh_img))
                        val coverUrl1 = it.content.get(1)?.cover_url
                        GlideImageLoader.load(coverUrl1, itemView.findViewById<ImageView>(R.id.zjyh_img1))
                        GlideImageLoader.load(coverUrl1, itemView.findViewById<ImageView>(R.id.zjyh_img2))
                    } else if (it.content?.size!! == 1) {
                        val coverUrl = it.content?.firstOrNull()?.cover_url
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.zjyh_img))
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.zjyh_img1))
                        GlideImageLoader.load(coverUrl, itemView.findViewById<ImageView>(R.id.zjyh_img2))
                    }
                    itemView.findViewById<View>(R.id.card_zjyh_click).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(view: View?) {
                            Log.e("qxm","jingxuan - book309_card")
                            // The pos value 3 separates taps on this card from the other two in
                            // the shared book309_card event.
                            AdPresenter.touTiaoEvent("book309_card" , arrayOf("where", "shuchengym" , "pos", "3", "act", "click"))
                            // Same test as the second card; a missing link routes with type
                            // zhongjiyouhuo and this card's title.
                            if (!Utils.isEmptyList(it.content) && !TextUtils.isEmpty(it.content?.firstOrNull()?.jump_url)) {
                                UrlRouter.from(itemView.context)
                                    .jump(it.content?.firstOrNull()?.jump_url)
                            } else {
                                ARouterUtils.toActivity(
                                    "/book/new_book_or_attract",
                                    mapOf("type" to "zhongjiyouhuo", "title" to title)
                                )
                            }
                        }
                    })
                }
            }
        }
    }

    /** This card reports no exposure of its own. */
    override fun upLoadteaPoint() {
    }
}
