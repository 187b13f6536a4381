/*
 * Loads book sets page by page into a BookMenuAdapter. params.page is the next page to ask for. A
 * pull to refresh, a shelf change or the first load begins at page 1 and replaces the data.
 * Load-more and retry ask for params.page. Each success advances the page or marks the end, then
 * sets the empty layout and stops the refresh spinner. Failures show a message and only switch to
 * the no-network state when nothing is shown.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookMenuAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The selected book lists (discover's 精选书单 page, and SelectedBookMenuListActivity's content):
 * book sets page by page, each opening its detail.
 */
@Route(path = "/book/book_menu_detail_fragment")
class BookMenuListFragment : BaseFragment() {
    /**
     * The one page counter shared by load-more, refresh, retry and the shelf handler.
     */
    private val params = PageRequestParams()
    /**
     * Nullable so that load can drop a result that arrives before the adapter is set.
     */
    private var adapter: BookMenuAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_find_article, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = BookMenuAdapter(context, ArrayList(), mobclickStaticsParams)
        this.adapter = adapter
        val list = view.findViewById<RecyclerView>(R.id.recycle_view)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Load-more asks for params.page, which the last success already moved to the next page.
        adapter.setRequestDataListener { load() }
        SwipeRefreshHelper.init(view.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener {
            params.page = 1
            load()
        })
        view.findViewById<EmptyLayout>(R.id.empty_layout).setRetryListener { load() }
        EventBus.getDefault().register(this)
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /** A list (or book) put on or taken off the shelf: the lists again from the first page, each with its is_case. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(event: ShelfEvent) {
        // Other shelf event codes are ignored.
        if (event.code == ShelfEvent.ADD_TO_SHELF_SUCCESS || event.code == ShelfEvent.DEL_FROM_SHELF_SUCCESS) {
            params.page = 1
            load()
        }
    }

    private fun load() {
        BookCityServices.get().getSelectedBookMenu(params)
            .compose(asyncRequest())
            .subscribe({ result ->
                val adapter = adapter ?: return@subscribe
                val sets = result.data()
                // Page 1 replaces the list; any later page is appended.
                if (params.page == 1) adapter.data.clear()
                adapter.data.addAll(sets)
                // The page advances until the last one; then no more is loaded.
                if (sets.isEmpty() || params.page >= result.result.total_page) adapter.noMoreData() else {
                    // With total_page 3, loading pages 1 and 2 moves the counter to 2 and then 3.
                    // Loading page 3 calls noMoreData and leaves it at 3. An empty page also ends
                    // the list.
                    params.page++
                    adapter.loadComplete()
                }
                adapter.notifyDataSetChanged()
                // The empty layout shows no-data only when the whole list is empty after this
                // page.
                view?.findViewById<EmptyLayout>(R.id.empty_layout)?.setEmptyStatus(if (adapter.data.isEmpty()) EmptyLayout.STATUS_NO_DATA else EmptyLayout.STATUS_HIDE)
                SwipeRefreshHelper.swipeRefreshCompleted(view?.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout?, null)
            }, {
                ToastUtil.showMessage(message(it, "数据获取失败"))
                // When items are already shown, a failure leaves them in place with just the
                // message.
                if (adapter?.data.isNullOrEmpty()) view?.findViewById<EmptyLayout>(R.id.empty_layout)?.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
                SwipeRefreshHelper.swipeRefreshCompleted(view?.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout?, null)
            })
    }
}
