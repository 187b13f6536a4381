/*
 * Shows reading categories as rows, each with a title and a nested three-column grid of its
 * entries. The nested ClassifyAdapter is created once per row holder in onCreateDefViewHolder, and
 * convert only swaps its data, so recycled rows reuse the same child adapter.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ReadClassifyBean

class ReadClassifyAdapter(context: Context?) : BaseQuickAdapter<ReadClassifyBean>(context) {

    //分类展示，每行3个
    private val spanCount = 3

    override fun attachLayoutRes(): Int {
        return R.layout.item_read_classify
    }

    /**
     * Replaces the backing list reference instead of copying it, then redraws every row.
     */
    fun setData(list: List<ReadClassifyBean>) {
        mData = list
        notifyDataSetChanged()
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        val childAdapter = ClassifyAdapter(parent?.context)
        childAdapter.enableLoadMore(false)
        RecyclerViewHelper.initRecyclerViewG(parent?.context, holder.itemView.findViewById<RecyclerView>(R.id.recycler_view), childAdapter, spanCount)
        return holder
    }

    override fun convert(holder: BaseViewHolder?, bean: ReadClassifyBean?, position: Int) {
        if (holder != null) {
            holder.itemView.findViewById<TextView>(R.id.classify_title).text = bean?.name?:""
            (holder.itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter as ClassifyAdapter).data.clear()
            (holder.itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter as ClassifyAdapter).data.addAll(bean?.category!!)
            // Clearing before adding keeps a recycled row from showing the previous category's
            // entries, and the full notify redraws the child grid.
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
        }
    }
}
