/*
 * Shows a list of BookCityBean entries and picks each row's layout from the bean's style value.
 * getDefItemViewType turns the style into an int. onCreateDefViewHolder maps that int to a
 * ViewType entry, which builds the holder by reflection. convert then passes each bean to the
 * holder's refresh along with the isShow flag. clear destroys any ViewGroup ad views held by the
 * beans and nulls them.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter

import android.content.Context
import androidx.annotation.LayoutRes
import android.view.ViewGroup
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookAdTemplate
import com.renmelio.books.fastread.doudou.module.bookcity.template.ExclusiveNewBookFourMake
import com.renmelio.books.fastread.doudou.module.bookcity.template.ExclusiveNewBookSingle
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.util.Utils

/**
 * isShow is mutable and read on every bind, so changing it only affects rows bound afterwards
 * unless the adapter is notified.
 */
class BookCityYsxsAdapter(context: Context, data: List<BookCityBean>, var isShow : Boolean) : BaseQuickAdapter<BookCityBean>(context, data) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_book_city_recomment_book
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // 根据 type 取出对应的 ViewHolder
        return ViewType.valueOfType(viewType).createViewHolder(parent)
    }

    override fun getDefItemViewType(position: Int): Int {
        val bean = mData[position]
        return if (bean is BookCityBean) {
            // The style becomes the view type directly, so style 302 selects TEMPLATE_3, and any
            // value not listed in ViewType ends up as TEMPLATE_103.
            bean.style.toInt()
        } else super.getDefItemViewType(position)
    }

    override fun convert(holder: BaseViewHolder?, bean: BookCityBean?, position: Int) {
        if (holder is BookCitySelectedAdapter.Template && bean != null) {
            // The index passed on excludes header rows, so the first data row refreshes with index
            // 0 even when a header sits at adapter position 0.
            holder.refresh(bean, position - headerViewsCount, 0,isShow)
        }
    }

    enum class ViewType(val viewType: Int, private val clazz: Class<out BaseViewHolder>, @LayoutRes private val layoutRes: Int = -1) {
        TEMPLATE_1(301, ExclusiveNewBookFourMake::class.java),
        TEMPLATE_3(302, ExclusiveNewBookSingle::class.java),
        TEMPLATE_103(103, BookAdTemplate::class.java);

        fun createViewHolder(parent: ViewGroup): BaseViewHolder {
            // No entry sets layoutRes, so each one takes the single-ViewGroup constructor branch,
            // and the holder class must declare that public constructor or getConstructor throws.
            return if (layoutRes != -1) {
                val constructor = clazz.getConstructor(ViewGroup::class.java, Int::class.javaPrimitiveType)
                constructor.newInstance(parent, layoutRes)
            } else {
                val constructor = clazz.getConstructor(ViewGroup::class.java)
                constructor.newInstance(parent)
            }
        }

        companion object {
            fun valueOfType(viewType: Int): ViewType {
                for (type in values()) {
                    if (type.viewType == viewType) {
                        return type
                    }
                }
                return TEMPLATE_103
            }
        }
    }

    fun clear() {
        if (Utils.isEmptyList(mData)) {
            return
        }
        for (data in mData) {
            if (data is BookCityBean) {
                if (data.adview != null && data.adview is ViewGroup) {
                    AdUtils.destroyAd(data.adview as ViewGroup)
                    // Nulling the field after destroying keeps a second clear call from destroying
                    // the same view again.
                    data.adview = null
                }
            }
        }
    }
}
