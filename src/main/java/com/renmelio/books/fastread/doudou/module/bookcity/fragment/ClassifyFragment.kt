/*
 * Shows one book category as a scrolling list with pull-to-refresh, load-more paging and an
 * empty/error layout. Arguments from newInstance are read in onViewCreated into two request
 * objects: fetchData uses requestParams to load the first page and replace the list, then sets
 * params for moreData, which appends later pages. Both loaders flatten items of server style "3"
 * into one row per book before handing them to BookCityClassifyAdapter. Visibility from
 * setUserVisibleHint is passed to the adapter and the list view. EventBus is registered in
 * onCreateView and unregistered in onDestroyView, so the scroll-to-top handler runs only while a
 * view exists.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dl7.recycler.listener.OnRequestDataListener
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCityClassifyAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlacedTheTopEvent
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityClassifyParams
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityParams
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.books.fastread.doudou.module.bookcity.utils.ShowHideScrollListener
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookCitySelectedRecyclerView
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.NetUtils
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout

import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassifyFragment : BaseFragment() {

    private lateinit var recycler_view: BookCitySelectedRecyclerView
    private lateinit var swipe_refresh: SwipeRefreshLayout
    private lateinit var empty_layout: EmptyLayout
    private lateinit var adapter: BookCityClassifyAdapter
    /**
     * Latest visibility from setUserVisibleHint; it is also passed to the adapter constructor
     * because the hint can arrive before the adapter exists.
     */
    var isShow = false
    /**
     * Tab position from the arguments, compared with PlacedTheTopEvent.currentPosition so only the
     * matching tab scrolls to the top.
     */
    private var currentPosion = 0
    private var tea_key = ""
    /**
     * Request for the first page, carrying only the class id.
     */
    private val requestParams: BookCityParams = BookCityParams()
    /**
     * Paging request for moreData: class_id from the arguments, id from the last style-"203" group
     * seen, and page set to 2 on refresh and raised after each non-empty page.
     */
    private val params = BookCityClassifyParams()
    /**
     * Allows at most one title row per refresh; fetchData sets it back to true at its start.
     */
    private var isFirstLoadMore = true
    var adCache: AdCache? = null

    companion object {
        const val CLASSIFY_ID = "classify_id" // 分类ID
        const val CURRENT_POSITION = "current_position"
        const val TEA_KEY = "tea_key"

        /**
         * Packs the category id, tab position and tea_key into the arguments that parseArguments
         * reads back in onViewCreated.
         */
        fun newInstance(classifyId: String, currentPosition: Int, tea_key: String): ClassifyFragment {
            val agr = Bundle()
            agr.putString(CLASSIFY_ID, classifyId)
            agr.putInt(CURRENT_POSITION, currentPosition)
            agr.putString(TEA_KEY, tea_key)
            val fragment = ClassifyFragment()
            fragment.arguments = agr
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bookcity_layout, null)
        Log.d("wcy", "ClassifyFragment onCreateView:" + toString())
        recycler_view = view.findViewById(R.id.recyler_view_bottom)
        swipe_refresh = view.findViewById(R.id.swipe_refresh)
        empty_layout = view.findViewById(R.id.empty_layout)
        EventBus.getDefault().register(this)
        // Runs after recycler_view is bound above, because the reflection writes into that
        // instance.
        initScrollSpeed()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is built here, so setUserVisibleHint calls made earlier only store isShow.
        adapter = BookCityClassifyAdapter(context!!, ArrayList(), adCache, 1, this,isShow)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        recycler_view.addOnScrollListener(ShowHideScrollListener(DisplayUtils.dpToPx(10)))
        parseArguments()
        // A pull-to-refresh reloads from the first page and replaces the whole list.
        SwipeRefreshHelper.init(swipe_refresh, SwipeRefreshLayout.OnRefreshListener {
            fetchData()
        })
        adapter.requestDataListener = object : OnRequestDataListener {
            override fun onLoadMore() {
                // Pull-to-refresh stays off while a page is loading; both result paths of moreData
                // turn it back on.
                swipe_refresh.isEnabled = false
                moreData()
            }
        }
        // 重试
        empty_layout.setRetryListener {
            empty_layout.setEmptyStatus(EmptyLayout.STATUS_LOADING)
            fetchData()
        }
        // Lets a BookCityFragment parent attach its own listener (with its backToTop) to this
        // list, but only while that parent is added.
        if (parentFragment is BookCityFragment) {
            val parentCategoryFragment = parentFragment as BookCityFragment
            if (parentCategoryFragment.isAdded){
                parentCategoryFragment.initRecyclerViewListener(recycler_view, parentCategoryFragment.backToTop)
            }
        }
    }

    private fun parseArguments() {
        if (arguments == null) {
            return
        }
        // With no arguments the fields keep their defaults: position 0, no class id, empty
        // tea_key.
        currentPosion = arguments!!.getInt(CURRENT_POSITION)
        requestParams.class_id = arguments!!.getString(CLASSIFY_ID)
        params.class_id = arguments!!.getString(CLASSIFY_ID)
        tea_key = arguments!!.getString(TEA_KEY) ?: ""
    }

    override fun updateViews() {
        fetchData()
    }

    private fun initScrollSpeed() {
        try {
            // Reads RecyclerView's private fling-velocity field and writes back half of it, so a
            // limit of 8000 becomes 4000. Any reflection failure is swallowed and the default
            // limit stays.
            val mMaxFlingVelocityCeil = RecyclerView::class.java.getDeclaredField("mMaxFlingVelocity") // 限制滑动速度
            mMaxFlingVelocityCeil.isAccessible = true
            val mMaxFlingVelocityFloor = mMaxFlingVelocityCeil.getInt(recycler_view)
            mMaxFlingVelocityCeil.set(recycler_view, mMaxFlingVelocityFloor / 2)
        } catch (ignored: Exception) {
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isShow = isVisibleToUser
        // Guards the case where the hint comes before onViewCreated; the stored isShow is then
        // applied when the adapter is constructed.
        if (this::adapter.isInitialized){
            adapter.setShow(isShow)
            recycler_view.setShow(isShow)
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchData() {
        // Each refresh may insert the title row again, because the list is rebuilt from scratch.
        isFirstLoadMore = true
        // 加载分类书籍
        val bookcityClassifyData = RetrofitHelper.getInstance().createService(SimpleRetrofit::class.java, BookCityService::class.java)
        bookcityClassifyData.getClassifyBookList(requestParams).compose(asyncRequest())
                .subscribe({ bookCityBeanBaseResult ->
                    val data = ArrayList<Any>()
                    if (!Utils.isEmptyList(bookCityBeanBaseResult.data())) {
                        empty_layout.hide()
                        // 解析接口数据
                        for (bookCityData in bookCityBeanBaseResult.data()) {
                            // Server styles get a "20" prefix, so "3" becomes "203" and another
                            // value such as "1" becomes "201"; only "203" groups are split below.
                            bookCityData.style = "20" + bookCityData.style
                            bookCityData.tea_key = tea_key
                            if (TextUtils.equals(bookCityData.style, "203")) {
                                // Stores the id of the last style-"203" group in the response;
                                // moreData sends this id to get the following pages.
                                params.id = bookCityData.id
                                // 首次加载时先插入一个标题项
                                if (isFirstLoadMore && bookCityBeanBaseResult.data().size > 1) {
                                    val bookCityBean = BookCityBean()
                                    bookCityBean.style = 100.toString()
                                    bookCityBean.title = bookCityData.title
                                    bookCityBean.tea_key = tea_key
                                    data.add(bookCityBean)
                                    isFirstLoadMore = false
                                }
                                // A group with four books gives four style-"203" rows, each
                                // holding one book.
                                for (bookInfo in bookCityData.bookinfo) {
                                    val bookCityBean = BookCityBean()
                                    bookCityBean.style = 203.toString()
                                    bookCityBean.bookinfo = ArrayList()
                                    bookCityBean.tea_key = tea_key
                                    bookCityBean.bookinfo.add(bookInfo)
                                    data.add(bookCityBean)
                                }
                            } else {
                                // 其他样式直接添加
                                data.add(bookCityData)
                            }
                        }
                        // 为了下次加载更多
                        params.page = 2
                        // A new first page clears any earlier end-of-list state so load-more can
                        // trigger again.
                        adapter.setIsNoMoreData(false)
                        swipe_refresh.isEnabled = true
                        // Scrolling is stopped before the data is cleared, so a running fling does
                        // not continue over rows that are being replaced.
                        recycler_view.stopScroll()
                        adapter.data.clear()
                        if (this::adapter.isInitialized && this.isVisible){
                            adapter.setShow(true)
                            recycler_view.setShow(true)
                        }
                        // Every element is a BookCityBean: either a server entry or a row built
                        // above.
                        adapter.data.addAll(data as List<BookCityBean>)
                        SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh,adapter)
                        adapter.loadComplete()
                        adapter.notifyDataSetChanged()
                    } else {
                        // 没有数据
                        SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
                        // An empty first page shows the no-data layout only if nothing is listed
                        // yet; otherwise the current rows stay and the adapter shows its
                        // end-of-list text.
                        if (adapter.data.isEmpty()) {
                            empty_layout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
                        } else {
                            adapter.noMoreDataDesc="我也是有底线的"
                            adapter.noMoreData()
                        }
                    }
                })
                {
                    // On failure, the UI work is handed to ThreadPool on the Android main-thread
                    // scheduler with a 1000 argument. The no-network layout appears only if the
                    // list is empty, so rows already shown stay visible.
                    swipe_refresh.isEnabled = true
                    ThreadPool.submit(AndroidSchedulers.mainThread(), {kotlin.run {
                        empty_layout.hide()
                        SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
                        if (adapter.data.isEmpty()) {
                            empty_layout.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
                        }
                    }},1000)

                }
    }

    @SuppressLint("CheckResult")
    private fun moreData() {
        // 加载更多数
        val bookcityClassifyData = RetrofitHelper.getInstance().createService(SimpleRetrofit::class.java, BookCityService::class.java)
        bookcityClassifyData.getClassifyBook(params).compose(asyncRequest())
                .subscribe({ bookCityBeanBaseResult ->
                    swipe_refresh.isEnabled = true
                    val data = ArrayList<Any>()
                    if (!Utils.isEmptyList(bookCityBeanBaseResult.data())) {
                        empty_layout.hide()
                        // 解析接口数据
                        var count = 0
                        val list = bookCityBeanBaseResult.data()
                        for (bookCityData in list) {
                            bookCityData.style = "20" + bookCityData.style
                            bookCityData.tea_key = tea_key
                            if (TextUtils.equals(bookCityData.style, "203")) {
                                // Updating the id here means the next request continues from the
                                // last group on this page.
                                params.id = bookCityData.id
                                for (bookInfo in bookCityData.bookinfo) {
                                    val bookCityBean = BookCityBean()
                                    bookCityBean.style = 203.toString()
                                    bookCityBean.bookinfo = ArrayList()
                                    bookCityBean.tea_key = tea_key
                                    bookCityBean.bookinfo.add(bookInfo)
                                    count++
                                    data.add(bookCityBean)
                                }
                            } else {
                                // 其他样式直接添加
                                count++
                                data.add(bookCityData)
                            }
                        }
                        if (count == 0) {
                            adapter.noMoreDataDesc="我也是有底线的"
                            adapter.noMoreData()
                        } else {
                            // The page number advances only after a page that added rows, so an
                            // empty or failed page is asked for again with the same number on the
                            // next load-more.
                            params.page++
                            adapter.setIsNoMoreData(false)
                            recycler_view.stopScroll()
                            adapter.data.addAll(data as List<BookCityBean>)
                            SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh,adapter)
                            adapter.loadComplete()
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        adapter.noMoreDataDesc="我也是有底线的"
                        adapter.noMoreData()
                    }
                })
                {
                    swipe_refresh.isEnabled = true
                    ThreadPool.submit(AndroidSchedulers.mainThread(), {kotlin.run {
                        // A failed load-more shows the adapter's no-network footer when there is
                        // no connection, and its generic error footer otherwise, leaving the
                        // loaded rows in place.
                        if (!NetUtils.isNetworkAvailable(context)) {
                            adapter.noNet()
                        } else {
                            adapter.loadAbnormal()
                        }
                    }},1000)

                }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlacedTheTopEvent(event: PlacedTheTopEvent) {
        // Both the event type and the tab position must match, so sibling category tabs ignore the
        // event.
        if (event.type == PlacedTheTopEvent.BOOKCITY_CHILD && event.currentPosition == currentPosion) {
            recycler_view.scrollToPosition(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Fragment 被销毁重置状态
        isFetchData = false
        if (adCache != null) {
            // Lets the ad cache release the ad host views it keeps for this fragment before the
            // view is gone.
            adCache!!.recycleAdHostView(this)
        }
        // Balances the register call in onCreateView, so each view creation registers once and
        // unregisters once.
        EventBus.getDefault().unregister(this)
    }
}
