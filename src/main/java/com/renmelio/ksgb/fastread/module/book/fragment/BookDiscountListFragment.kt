/*
 * Lists discount books. After the activity is created, the fragment builds a BookPresenter,
 * registers itself as its discount list view and requests a first page with default params.
 * getContentAysnc forwards any page params to that presenter. Tapping a row opens that book's H5
 * detail, and the presenter is detached in onDestroy.
 */
package com.renmelio.ksgb.fastread.module.book.fragment

import android.os.Bundle
import android.view.View

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams
import com.renmelio.ksgb.fastread.module.book.adapter.DiscountBookAdapter
import com.renmelio.ksgb.fastread.module.book.bean.BookDiscountBean
import com.renmelio.ksgb.fastread.module.book.presenter.BookPresenter
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils

class BookDiscountListFragment:BaseListFragment<BookDiscountBean>() {

    /**
     * onDestroy reads this too, so a fragment destroyed before onActivityCreated would throw on
     * the uninitialized property.
     */
    lateinit var presenter: BookPresenter


    /**
     * The presenter is created here before the first load. getContentAysnc needs presenter to be
     * initialized.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = BookPresenter()
        presenter.setDiscountListView(this)
        getContentAysnc(PageRequestParams())

    }

    override fun provideAdapter(): DiscountBookAdapter {
        val adapter: DiscountBookAdapter = DiscountBookAdapter(requireActivity(),mList)
        adapter.setOnItemClickListener(object : OnRecyclerViewItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // The position indexes the adapter's list, which is the mList given to the
                // adapter's constructor above.
                val bean: BookDiscountBean  = adapter.list[position]
                BookUtils.jumpH5BookDetail(activity, bean.book_id)


            }

        })
        return adapter
    }

    /**
     * Null params make this call do nothing.
     */
    override fun getContentAysnc(params: PageRequestParams?) {
        params?.apply {
            presenter.getDiscountBooks(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
