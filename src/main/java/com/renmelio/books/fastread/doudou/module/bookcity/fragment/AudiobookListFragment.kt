/*
 * Shows a pull-to-refresh, paged audiobook list below a carousel header, filled by two chained
 * network calls. Every load, whether first display, pull-to-refresh or retry, starts with
 * loadBookWeekRecommend. It puts one style "301" row at index 0, then calls fetchClassifyData on
 * both success and error. fetchClassifyData appends style "302" rows for the page in params.page
 * and advances that page. Load-more calls fetchClassifyData again until the page number passes
 * total_page. Scrolling updates the header's ratio, visibility hints are passed to the adapter and
 * the list, and EventBus events are received from onViewCreated until onDestroyView.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import android.os.Build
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
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCityYsxsAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean
import com.renmelio.books.fastread.doudou.module.bookcity.event.ModifyClassifyEvent
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlacedTheTopEvent
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityClassifyHelper
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.books.fastread.doudou.module.bookcity.utils.ShowHideScrollListener
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookCitySelectedHeaderLayout
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookCitySelectedRecyclerView
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AudiobookListFragment : BaseFragment() {
    private var header: BookCitySelectedHeaderLayout? = null
    lateinit var mAdapter: BookCityYsxsAdapter
    private var mHelper: BookCityClassifyHelper?=null
    private var isFirstLoadMore: Boolean = true
    /**
     * Passed to the adapter when it is created and kept up to date by setUserVisibleHint.
     */
    var isShow:Boolean = false
    private lateinit var emptyLayout: EmptyLayout
    lateinit var swipe_refresh: SwipeRefreshLayout
    private lateinit var recycler_view: BookCitySelectedRecyclerView
    private var mList: MutableList<BookCityBean> = ArrayList()
    /**
     * Sent only by loadBookWeekRecommend; its num is set to 100 in onCreateView and its page is
     * never changed here.
     */
    private val mParams = PageRequestParams()
    /**
     * Paging state for fetchClassifyData. Refresh, the ModifyClassifyEvent handler and the second
     * branch of updateViews reset page to 1, and each successful response increments it.
     */
    private var params = PageRequestParams()
    private var weekRecommendDisposable: Disposable? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_bookcity_layout, null)
        Log.d("wcy", "BookCitySelectedFragment onCreateView:" + this.toString())
        recycler_view = rootView.findViewById<BookCitySelectedRecyclerView>(R.id.recyler_view_bottom)
        swipe_refresh = rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        emptyLayout = rootView.findViewById(R.id.empty_layout)
        // Set before any request is made, so every week-recommend call sends num = 100.
        mParams.num = 100
        // recycler_view is assigned just above, so the reflection in initScrollSpeed changes the
        // list this fragment shows.
        initScrollSpeed()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //精选视图
        mAdapter = BookCityYsxsAdapter(context!!, mList,isShow)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = mAdapter
        recycler_view.addOnScrollListener(ShowHideScrollListener(DisplayUtils.dpToPx(10)))
        header = BookCitySelectedHeaderLayout(activity!!, "audio",mobclickStaticsParams)
        mAdapter.addHeaderView(header)
        mHelper = BookCityClassifyHelper(null, null)
        // Uses the helper's own API_TYPE_2 constant, so the helper must exist first; the !! fails
        // if that constant is null.
        mHelper?.reset(mHelper?.API_TYPE_2!!)
        SwipeRefreshHelper.init(swipe_refresh, object:SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting the page makes the fetchClassifyData that loadBookWeekRecommend chains
                // replace the list instead of appending to it.
                params.page = 1
                loadBookWeekRecommend()
                header?.loadData("audiobook_lunbotu")
            }
        })

        mAdapter.setRequestDataListener(object: OnRequestDataListener {
            override fun onLoadMore() {
                // Pull-to-refresh is turned off while a page request is running; both callbacks in
                // fetchClassifyData turn it back on.
                swipe_refresh.isEnabled = false
                fetchClassifyData()
            }
        })
        emptyLayout.setRetryListener(object : EmptyLayout.OnRetryListener {
            override fun onRetry() {
                emptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING)
                loadBookWeekRecommend()
                header?.loadData("audiobook_lunbotu")
            }
        })
        // Scroll distance over which the header's ratio goes from 0 to 1.
        val headerHeight = resources.getDimension(R.dimen.px_426)
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (header != null) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // If the header is detached and a later item is first visible, the header has
                    // scrolled fully away, so the ratio is fixed at 1.
                    if (header?.parent == null && manager.findFirstVisibleItemPosition() > 0) {//说明不在第一项
                        header?.setRatio(1f)
                    } else {
                        // Otherwise the ratio is the scrolled distance capped at headerHeight. For
                        // example, with y = -100 and a 400 px header, the ratio is 100/400 = 0.25.
                        val headerTranY = Math.abs(header!!.y)
                        header?.setRatio(Math.min(headerTranY, headerHeight) / headerHeight)
                    }
                    sjj.alog.Log.i("header.y:" + Math.abs(header?.y!!) + "  header.parent:" + header?.parent + " == null?" + (header?.parent == null))
                }
            }
        })
        // Only under a BookCityFragment that is added: its back-to-top button jumps this list to
        // position 0, and it attaches its own listener to this list.
        if(parentFragment is BookCityFragment && (parentFragment as BookCityFragment).isAdded){
            (parentFragment as BookCityFragment).backToTop?.setOnClickListener {
                recycler_view.scrollToPosition(0)
            }
            (parentFragment as BookCityFragment).initRecyclerViewListener(recycler_view,(parentFragment as BookCityFragment).backToTop)
        }
        // This registration is paired with EventBus.getDefault().unregister(this) in onDestroyView. Both @Subscribe handlers
        // depend on it.
        EventBus.getDefault().register(this)
        // Starts paging at 1 for the first branch of updateViews, which does not reset the page
        // itself.
        params.page = 1
    }

    override fun updateViews() {
        // The first load waits 2 seconds below API 23 (M) and 0 seconds on API 23 and above.
        var delayTime : Long = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 0 else 2
        // Only the first audio load, as marked by the shared Xutils flag, is posted to the main
        // thread. Later calls reset the page and load right away.
        if(!Xutils.sInitBookCityAudio){
            AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                header?.loadData("audiobook_lunbotu")
                loadBookWeekRecommend()
            }, delayTime, TimeUnit.SECONDS)
            Xutils.sInitBookCityAudio = true
        }else{
            params.page = 1
            header?.loadData("audiobook_lunbotu")
            loadBookWeekRecommend()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleModifyClassifyEvent(event: ModifyClassifyEvent) {
        // Only the page is reset; the data shown is replaced on the next load.
        params.page = 1
    }
    private fun fetchClassifyData() {
        isFirstLoadMore = true
        RetrofitHelper.getInstance().createService(SimpleRetrofit::class.java, BookCityService::class.java)
                .getAudioBookBoutiqueRecommend(params)
                .compose(asyncRequest())
                .subscribe(object : BaseObserver<MutableList<BookInfo>>(){
                    override fun onResponse(result: BaseResult<MutableList<BookInfo>>?, data: MutableList<BookInfo>?, subscription: Disposable?) {
                        emptyLayout.hide()
                        // On page 1 the list is cleared, except for a style "301" row at index 0.
                        // This keeps the row that loadBookWeekRecommend has just inserted.
                        if(params.page == 1){
                            if(!Utils.isEmptyList(mAdapter.data) && TextUtils.equals(mAdapter.data[0].style,301.toString())){
                                val cityBookInfo =  mAdapter.data[0]
                                mAdapter.data.clear()
                                mAdapter.data.add(cityBookInfo)
                            }else{
                                mAdapter.data.clear()
                            }
                        }
                        // An empty or null page adds no rows, but the page still advances and the
                        // end-of-list check still runs.
                        if(data != null && data.size>0)
                            mAdapter.data.addAll(withData(data))
                        mAdapter.loadComplete()
                        mAdapter.notifyDataSetChanged()
                        params.page++
                        swipe_refresh.isEnabled = true
                        // For example, with total_page = 1, the first success moves page from 1 to
                        // 2, and 2 > 1 ends load-more. The !! throws if the result or its
                        // total_page is null.
                        if(params.page > result?.result?.total_page!!){//最后一页加载更多就没有了，添加自己的提示UI
                            loadfinish()
                        }
                        SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, mAdapter)
                    }

                    override fun onError(code: Int, errDesc: String?) {
                        // On failure the page number does not change, so the next load-more asks
                        // for the same page again.
                        emptyLayout.hide()
                        swipe_refresh.isEnabled = true
                        // Completion is posted 1000 ms later on the AndroidSchedulers.mainThread() scheduler rather than
                        // run at once.
                        ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                            SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, mAdapter)
                        }, 1000)
                    }

                })
    }
    fun loadBookWeekRecommend() {
        RetrofitHelper.getInstance().createService(SimpleRetrofit::class.java, BookCityService::class.java)
                .getAudioBookWeekRecommend(mParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { weekRecommendDisposable = it }
                .subscribe(object : BaseObserver<List<BookInfo>>(){
                    override fun onResponse(result: BaseResult<List<BookInfo>>?, bookinfo: List<BookInfo>?, subscription: Disposable?) {
                        if(bookinfo != null){
                            // Any old style "301" row is removed before the new one is added at
                            // index 0, so the list has at most one.
                            if(!Utils.isEmptyList(mAdapter.data) && TextUtils.equals(mAdapter.data[0].style,301.toString())){
                                mAdapter.data.removeAt(0)
                            }
                            val cityBookInfo =  BookCityBean()
                            cityBookInfo.style = 301.toString()
                            cityBookInfo.bookinfo = bookinfo
                            mAdapter.data.add(0,cityBookInfo)
                            mAdapter.notifyDataSetChanged()
                        }
                        // Runs whether or not bookinfo is null, so the paged list always follows
                        // the week-recommend request.
                        fetchClassifyData()
                    }

                    override fun onError(code: Int, errDesc: String?) {
                        // Failure of the week-recommend request does not block the paged list; it
                        // only leaves out the style "301" row.
                        fetchClassifyData()
                    }
                })
    }

    /**
     * Wraps each book in its own style "302" row holding a one-item bookinfo list. Order is kept,
     * and empty input gives an empty list.
     */
    fun withData(list: MutableList<BookInfo>): MutableList<BookCityBean> {
        val arrayList = ArrayList<BookCityBean>()
        for (i in list.indices) {
            val cityBookInfo:BookCityBean  =  BookCityBean()
            cityBookInfo.style = 302.toString()
            cityBookInfo.bookinfo = ArrayList()
            cityBookInfo.bookinfo.add(list.get(i))
            arrayList.add(cityBookInfo)
        }
        return arrayList
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isShow = isVisibleToUser
        // setUserVisibleHint can be called before onViewCreated. In that case only isShow is
        // stored, and the adapter picks it up when it is created.
        if(this::mAdapter.isInitialized){
            mAdapter.isShow = isShow
            recycler_view.setShow(isShow)
        }
    }
    /**
     * Stops load-more for good until enableLoadMore is called again; nothing in this fragment
     * calls it again.
     */
    fun loadfinish(){
        mAdapter.enableLoadMore(false)
        mAdapter.setNoMoreDataDesc("我也是有底线的")
        mAdapter.noMoreData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlacedTheTopEvent(event: PlacedTheTopEvent) {
        // Acts only on BOOKCITY_CHILD events for position 1, and only when the stored
        // bookCitySoundBook setting equals "1".
        if(event.type == PlacedTheTopEvent.BOOKCITY_CHILD && event.currentPosition == 1){
            if(TextUtils.equals(MMKVDefaultManager.getInstance().bookCitySoundBook,"1")){//置顶功能
                recycler_view.scrollToPosition(0)
            }
        }

    }


    /**
     * 将 RecyclerView 的最大抛滑速度减半
     */
    private fun initScrollSpeed() {
        // Reads the private field by reflection. Any failure, such as a renamed field, is caught
        // and the default velocity stays.
        try {
            val field = RecyclerView::class.java.getDeclaredField("mMaxFlingVelocity")
            field.isAccessible = true
            field.set(recycler_view, field.getInt(recycler_view) / 2)
        } catch (ex: Exception) {

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here ends both @Subscribe handlers, and disposing the stored subscription
        // drops a pending week-recommend response. The inherited isFetchData flag is cleared as
        // well.
        EventBus.getDefault().unregister(this)
        weekRecommendDisposable?.dispose()
        weekRecommendDisposable = null
        isFetchData = false
    }
}
