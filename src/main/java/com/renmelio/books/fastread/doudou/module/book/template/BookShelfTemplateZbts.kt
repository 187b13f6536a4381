/*
 * Builds a shelf card holding a vertical list of anchor-push books, and sends one exposure event
 * per book in that list. The list turns off nested scrolling and load-more, and its layout manager
 * is set in init. refresh only records whether the card is shown, and only when given a
 * ShelfResult; it never fills the adapter. upLoadteaPoint reports whatever items the adapter
 * already holds, gated by isShow and by the moblicTime throttle.
 */
package com.renmelio.books.fastread.doudou.module.book.template

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.ViewGroup

import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfResult
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookAnchorPushAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter

class BookShelfTemplateZbts(val parent: ViewGroup) :
    BaseViewHolder(parent, R.layout.layout_book_city_selected_zbts), BookCitySelectedAdapter.Template {

    private val adapter: BookAnchorPushAdapter
    private var data: List<AnchorPushBookBean>?
    private var isShow: Boolean = false
    /**
     * Time of the last exposure report in milliseconds; starting at 0 lets the first shown call
     * pass the 300 ms gate.
     */
    private var moblicTime = 0L

    init {
        // Both casts require parent.context to be a FragmentActivity, otherwise construction
        // throws ClassCastException.
        adapter = BookAnchorPushAdapter(parent.context as FragmentActivity, parent.context as FragmentActivity, 0)
        data = mutableListOf()
        itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        itemView.findViewById<RecyclerView>(R.id.recycler_view).setNestedScrollingEnabled(false)
        adapter.enableLoadMore(false)
        itemView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(parent.context)
        // Stores this holder as the item view's tag so code holding only the view can reach it.
        itemView.setTag(this)


    }


    /**
     * Any data that is not a ShelfResult leaves isShow unchanged; position and type are not used.
     */
    override fun refresh(data: Any, position: Int, type: Int, isShow: Boolean) {
        if (data is ShelfResult) {
            this.isShow = isShow
        }
    }

    override fun upLoadteaPoint() {
        Log.e("qxm","shujiaym - zbts_card");
        // Report exposures at most once per 300 ms, and only while the card is shown
        if (System.currentTimeMillis() - moblicTime > 300 && isShow) {
            // The timestamp is taken before reporting, so a call within the next 300 ms sends
            // nothing.
            moblicTime = System.currentTimeMillis()
            val data = adapter.getData()
            // Locations are 1-based: the third book in the adapter reports "3".
            data.forEachIndexed { index, it ->
                AdPresenter.mobclickUserStatics(
                    "UM_Event_NovelExposure", "UM_Key_NovelName", it.book_title, "UM_Key_ExposurePage",
                    "shujiaym", "UM_Key_ExposureSection", "zbts_card", "UM_Key_ExposureLocation",
                    (index + 1).toString(), "UM_Key_NovelID", it.book_id
                )
            }
        }
    }
}
