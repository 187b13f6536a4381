/*
 * Provides a book-city list row that shows category cards in a horizontal list. The holder creates
 * its own SelectedClassifyAdapter once and attaches it to the row's horizontal RecyclerView, with
 * load-more turned off and a horizontal LinearLayoutManager. The refresh method then replaces that
 * adapter's contents whenever it receives a BookCityBean.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template

import androidx.recyclerview.widget.LinearLayoutManager
import android.view.ViewGroup
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedClassifyAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.MyHorizontalRecyclerView

class BookCityTemplateClassifyOne(parent: ViewGroup) : BaseViewHolder(parent, R.layout.layout_book_city_selected_classify_one),
        BookCitySelectedAdapter.Template {

    /**
     * There is one adapter per holder, reused across refresh calls, so a recycled row only swaps
     * its data.
     */
    private val adapter: SelectedClassifyAdapter = SelectedClassifyAdapter(parent.context)

    init {
        itemView.findViewById<MyHorizontalRecyclerView>(R.id.horizontal_recycler_view).apply {
            setAdapter(this@BookCityTemplateClassifyOne.adapter)
            this@BookCityTemplateClassifyOne.adapter.enableLoadMore(false)
            var manager = LinearLayoutManager(parent.context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            itemView.findViewById<MyHorizontalRecyclerView>(R.id.horizontal_recycler_view).layoutManager = manager
        }
    }

    override fun refresh(data: Any, position: Int, type: Int, isShow: Boolean) {
        if (data is BookCityBean) {
            // When Utils.isEmptyList reports the list as empty, the previous cards stay shown
            // instead of being cleared; data that is not a BookCityBean is ignored entirely.
            if (!Utils.isEmptyList(data.bookinfo)) {
                adapter.getData().clear()
                adapter.getData().addAll(data.bookinfo)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /** This card reports no exposure of its own. */
    override fun upLoadteaPoint() {
    }
}
