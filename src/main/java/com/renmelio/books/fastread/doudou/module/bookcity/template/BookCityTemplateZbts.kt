/*
 * Shows a book-city list card with a title and an inner vertical list of anchor-push books (ZBTS).
 * The constructor sets up the inner list once. refresh copies the card's bookinfo entries into the
 * adapter and wires the "more" link. upLoadteaPoint reports one card-show event plus one exposure
 * event per item the adapter currently holds, so it only reports books after refresh has filled
 * the adapter.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import android.util.Log
import android.view.ViewGroup
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookAnchorPushAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.Utils
import kotlinx.android.synthetic.main.layout_book_city_selected_zbts.view.*

/**
 * Desc 主播推送(ZBTS)
 */
class BookCityTemplateZbts(val parent: ViewGroup) : BaseViewHolder(parent, R.layout.layout_book_city_selected_zbts), BookCitySelectedAdapter.Template {

    private var data: BookCityBean? = null
    private val adapter: BookAnchorPushAdapter

    init {
        // parent.context is cast to FragmentActivity for both arguments, so a host whose context
        // is not a FragmentActivity throws ClassCastException here.
        adapter = BookAnchorPushAdapter(parent.context as FragmentActivity, parent.context as FragmentActivity, 1)
        itemView.recycler_view.adapter = adapter
        // Turning nested scrolling off keeps this inner list from taking part in nested scrolling
        // inside the outer scrolling list.
        itemView.recycler_view.isNestedScrollingEnabled = false
        adapter.enableLoadMore(false)
        itemView.recycler_view.layoutManager = LinearLayoutManager(parent.context)
        // The tag lets code that only holds itemView reach this holder.
        itemView.tag = this
    }

    // Data that is not a BookCityBean is ignored, and the card keeps whatever it showed before.
    override fun refresh(data: Any, position: Int, type: Int, isShow: Boolean) {
        if (data is BookCityBean) {
            this.data = data
            itemView.recommend_text.text = data.title ?: ""
            // When bookinfo is empty, the adapter is not cleared, so a recycled card still lists
            // the previous books.
            if (!Utils.isEmptyList(data.bookinfo)){
                adapter.data.clear()
                val temp = mutableListOf<AnchorPushBookBean>()
                // Each entry is copied field by field into a new AnchorPushBookBean because the
                // adapter works with that type.
                data.bookinfo.forEach {info ->
                    temp.add(AnchorPushBookBean().apply {
                        id = info.id
                        app_id = info.app_id
                        audio_id = info.audio_id
                        audio_title = info.audio_title
                        nickname = info.nickname
                        book_id = info.book_id
                        book_title = info.book_title
                        audio_url = info.audio_url
                        audio_name = info.audio_name
                        user_id = info.user_id
                        state = info.state
                        is_delete = info.is_delete
                        total_comment_num = info.total_comment_num
                        createtime = info.createtime
                        edittime = info.edittime
                        cover_url = info.cover_url
                        book_intro = info.book_intro
                        join_bookcase = info.join_bookcase
                    })
                }
                adapter.data.addAll(temp)
                // The list is cleared and refilled in place, so the whole inner list is rebound.
                adapter.notifyDataSetChanged()
            }
            // The listener is set again on every refresh. It opens "/home/page" with tab_index "1"
            // and the anchor-push sub-tab path.
            itemView.more_click.setOnClickListener {
                Log.e("qxm", "jingxuan - zbts_card_more")
                AdPresenter.touTiaoEvent("zbts_card_more",
                        "where", "shuchengym","act", "click")
                ARouterUtils.toActivity("/home/page", mapOf(
                        "tab_index" to 1.toString(),
                        "sub_tab_index" to "/book/find_anchor_push_book",
                        "UM_Key_SourcePage" to "shuchengym"
                ))
            }
        }
    }

    override fun upLoadteaPoint() {
        Log.e("qxm", "jingxuan - zbts_card")
        AdPresenter.touTiaoEvent("zbts_card","where", "shuchengym","act", "show")
        // withIndex gives zero-based positions. The cast holds because refresh only adds
        // AnchorPushBookBean items.
        for ( (pos,item)  in adapter.data.withIndex()) {
            //position从0开始，这里+1再去显示
            val newPos = pos+1
            val pushbook = item as AnchorPushBookBean
            AdPresenter.mobclickUserStatics("UM_Event_NovelExposure",
                    "UM_Key_NovelName", pushbook.book_title,
                    "UM_Key_ExposurePage", "shuchengym",
                    "UM_Key_ExposureSection", "zbts_card",
                    "UM_Key_ExposureLocation", newPos.toString(), "UM_Key_NovelID", pushbook.book_id)
        }
    }
}
