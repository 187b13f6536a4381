/*
 * Shows a book-city recommendation feed made of a header, a recommended list with ad placeholders
 * inserted after some entries, and paged lists from BookCityClassifyHelper appended as the user
 * scrolls. onViewCreated builds the adapter and header, wires the pull-to-refresh, retry,
 * load-more, scroll and back-to-top listeners, registers with EventBus and calls refreshData.
 * refreshData is throttled and runs fetchClassifyData, which resets the helper's paging and
 * replaces the adapter's list through showRecommend. fetchMoreData appends helper pages only while
 * mClassifyDataLoading is false, and isFirstLoadMore puts a title row before the first appended
 * page. onDestroyView undoes the EventBus registration and releases the cached ads.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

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
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlacedTheTopEvent
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityClassifyHelper
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.books.fastread.doudou.module.bookcity.utils.ShowHideScrollListener
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookCitySelectedHeaderLayout
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookCitySelectedRecyclerView
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.NetUtils
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookCitySelectedFragment : BaseFragment() {

    /**
     * Disabled when a load-more starts and re-enabled when that page arrives, fails or is skipped,
     * so a pull-to-refresh gesture can't begin while a page is pending.
     */
    lateinit var swipe_refresh: SwipeRefreshLayout

    /**
     * Set back to true by every fetchClassifyData, so the first page appended after each refresh
     * gets a style "100" title row in front of it.
     */
    private var isFirstLoadMore = true

    /**
     * Mirrors setUserVisibleHint and is pushed to the adapter and recycler view; onDetach resets
     * it to false.
     */
    var isShow: Boolean = false

    private lateinit var emptyLayout: EmptyLayout

    lateinit var adapter: BookCitySelectedAdapter

    private var header: BookCitySelectedHeaderLayout? = null

    /**
     * Created only when null, so the same cache outlives view recreation; onDestroyView destroys
     * its ads but keeps the object.
     */
    private var adCache: AdCache? = null
    private var mHelper: BookCityClassifyHelper? = null
    private var mClassifyDataLoading = false

    /**
     * Time of the last refreshData call that was accepted; it starts at 0, so the first call
     * always passes the 800 ms check.
     */
    private var sTime: Long = 0
    private lateinit var recycler_view: BookCitySelectedRecyclerView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_bookcity_selected_layout, null)
        Log.d("BookCity", "BookCitySelectedFragment onCreateView:${this@BookCitySelectedFragment.toString()}")

        recycler_view = inflate.findViewById(R.id.recyler_view_bottom)
        swipe_refresh = inflate.findViewById(R.id.swipe_refresh)
        emptyLayout = inflate.findViewById(R.id.empty_layout)
        // Must come after recycler_view is assigned, because initScrollSpeed reads that instance;
        // an earlier call would throw on the lateinit, the catch would swallow it and the speed
        // would stay unchanged.
        initScrollSpeed()
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (adCache == null) {
            adCache = AdCache(activity!!, 125)
        }
        // The adapter starts with an empty list and is rebuilt each time the view is created, with
        // the isShow value current at that moment.
        adapter = BookCitySelectedAdapter(context!!, ArrayList(), adCache, 0, this, isShow)
        recycler_view.setShow(isShow)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter

        recycler_view.addOnScrollListener(ShowHideScrollListener(DisplayUtils.dpToPx(10)))
        //添加头布局
        header = BookCitySelectedHeaderLayout(activity!!, "select", mobclickStaticsParams)
        adapter.addHeaderView(header!!)

        // Built with two nulls and reset to API_TYPE_2; the same reset is repeated before each
        // refresh so paging restarts from the beginning.
        mHelper = BookCityClassifyHelper(null, null)
        if (mHelper != null) {
            mHelper!!.reset(mHelper!!.API_TYPE_2!!)
        }

        // A pull clears the saved book-city position and the adapter's no-more-data state, and
        // restarts paging before reloading. refreshData still applies its 800 ms throttle.
        SwipeRefreshHelper.init(swipe_refresh, SwipeRefreshLayout.OnRefreshListener {
            MMKVUserManager.getInstance().saveBookCityPosition(0)
            adapter.setIsNoMoreData(false)
            if (mHelper != null) {
                mHelper!!.reset(mHelper!!.API_TYPE_2!!)
            }
            refreshData()
        })

        // The adapter calls this when the list end is reached; disabling the swipe pairs with the
        // re-enable in fetchMoreData's callbacks.
        adapter.setRequestDataListener(object : OnRequestDataListener {
            override fun onLoadMore() {
                swipe_refresh.isEnabled = false
                fetchMoreData()
            }
        })

        emptyLayout.setRetryListener(object : EmptyLayout.OnRetryListener {
            override fun onRetry() {
                emptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING)
                refreshData()
            }
        })

        // Scroll distance over which the header's ratio goes from 0 to 1.
        val headerHeight = resources.getDimension(R.dimen.px_426)
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                header?.let {
                    val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // Once the header is detached and the first visible item is past position 0,
                    // ratio stays at 1. Otherwise it is min(|y|, H) / H: with the header at y =
                    // -H/2 the ratio is 0.5, and any scroll past H caps it at 1.
                    if (it.parent == null
                            && layoutManager.findFirstVisibleItemPosition() > 0) {
                        //在首页时，recyclerView往下滑动时，it出现在recyclerView第一个item的位置，
                        //此时因为it的y坐标是0，所以ratio会计算为0，由于向下滑动it会消失
                        //所以可以根据it.parent，当recyclerView滑动时，it消失（即it.parent==null）
                        // 且位置position>0,这时将ratio设为1，避免it的ratio变化。
                        it.ratio = 1.0f

                    } else {
                        it.ratio = Math.min(Math.abs(it.y), headerHeight) / headerHeight
                    }
                    sjj.alog.Log.i("header.y:${Math.abs(it.y)}  " + "header.parent:${it.parent} " +
                            "== null?${it.parent == null}")
                }


            }
        })
        // Back-to-top is wired only when the parent is a BookCityFragment that is currently added.
        val fragment = parentFragment
        if (fragment is BookCityFragment) {
            if (fragment.isAdded) {
                fragment.getBackToTop()?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        recycler_view.scrollToPosition(0)
                    }
                })
                fragment.initRecyclerViewListener(recycler_view, fragment.getBackToTop())
            }
        }
        // Registration happens once per created view. The unregister in onDestroyView lets a
        // recreated view register again.
        EventBus.getDefault().register(this@BookCitySelectedFragment)

        refreshData()
        isPrepared = true
        isFetchData = true
    }

    /**
     * This can be called before onViewCreated, so the adapter is touched only when initialized;
     * otherwise the stored isShow is applied when the adapter is built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isShow = isVisibleToUser
        if (::adapter.isInitialized) {
            adapter.setShow(isShow)
            recycler_view.setShow(isShow)
        }
    }

    /**
     * A refresh requested by the base class goes through the same 800 ms throttle as every other
     * refresh.
     */
    override fun updateViews() {
        refreshData()
    }


    @SuppressLint("CheckResult")
    private fun refreshData() {
        // Example: with sTime at 10,000, a call at 10,500 gives 500 < 800 and is dropped, while a
        // call at 10,900 passes and sets sTime to 10,900.
        if (System.currentTimeMillis() - sTime < 800) {
            return
        }
        // Jump to the top before the list is replaced, so the new data is shown from its first
        // row.
        recycler_view.scrollToPosition(0)
        sTime = System.currentTimeMillis()
        fetchClassifyData()
        header?.loadData("")
    }

    /**
     * 获取分类列表数据
     */
    private fun fetchClassifyData() {
        // Paging and the title-row flag are both reset here, so the next load-more starts a fresh
        // sequence under a new title row.
        isFirstLoadMore = true
        if (mHelper != null) {
            mHelper!!.reset(mHelper!!.API_TYPE_2!!)
        }
        // While this is true, fetchMoreData appends nothing and only ends the load-more state, so
        // a page can't be appended to a list that is about to be replaced.
        mClassifyDataLoading = true
        RetrofitHelper.getInstance().createService(SimpleRetrofit::class.java, BookCityService::class.java)
                .selectedRecommend
                .compose(asyncRequest())
                .subscribe(object : BaseObserver<List<BookCityBean>?>() {
                    override fun onResponse(
                            result: BaseResult<List<BookCityBean>?>?,
                            data: List<BookCityBean>?,
                            d: Disposable?
                    ) {
                        // The received list is passed on as mutable because showRecommend inserts
                        // ad placeholders into it in place.
                        showRecommend(data as MutableList<BookCityBean>?)
                        mClassifyDataLoading = false
                        SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
                    }

                    override fun onError(code: Int, errorMsg: String?) {
                        // Load-more is re-enabled at once. After a 1000 ms delay on the main
                        // thread the header is hidden. An empty list then shows the empty layout:
                        // NO_DATA for code -11282, NO_NET for any other code. A non-empty list
                        // keeps its rows and only a toast reports the failure.
                        mClassifyDataLoading = false
                        adapter.enableLoadMore(true)
                        ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                            adapter.headerView.visibility = View.INVISIBLE
                            if (Utils.isEmptyList(adapter.data)) {
                                SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
                                //只加载显示空页面
                                emptyLayout.setEmptyStatus(if (code == -11282) EmptyLayout.STATUS_NO_DATA else EmptyLayout.STATUS_NO_NET)
                            } else {
                                SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
                                emptyLayout.hide()
                                ToastUtil.showMessage("数据加载失败：$errorMsg")
                            }
                        }, 1000)
                    }
                })
    }

    /**
     * 展示分类推荐列表
     * @param data List<BookCityBean>
     */
    fun showRecommend(data: MutableList<BookCityBean>?) {
        // The first matching branch wins, and the inner i++ skips the inserted ad so it is never
        // tested itself. Example: [A style "1", B style "2", C style "3"] becomes [A, ad122, B, C,
        // ad123], with i going 0, 2, 3 and then 5, where the loop stops.
        if (data != null) {
            var i = 0
            while (i < data.size) {
                if (data[i].style == 1.toString()) {
                    data.add(i + 1, fetchAd(122))
                    i++
                } else if (data[i].style == 3.toString()) {
                    data.add(i + 1, fetchAd(123))
                    i++
                } else if (TextUtils.equals(data[i].is_show_ad, BookCityBean.YES_SHOW_AD)) {
                    data.add(i + 1, fetchAd(124))
                    i++
                }
                i++
            }
        }

        // The adapter's rows are replaced wholesale: cleared, then filled from data, or left empty
        // when data is null.
        emptyLayout.hide()
        adapter.headerView.visibility = View.VISIBLE
        adapter.loadComplete()
        adapter.data.clear()
        data?.let { adapter.data.addAll(it) }
        // The visibility flag is pushed only while the fragment is visible; otherwise the adapter
        // keeps its earlier value.
        if (::adapter.isInitialized && isVisible) {
            adapter.setShow(isShow)
            recycler_view.setShow(isShow)
        }
        adapter.notifyDataSetChanged()

        SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
        // Cleared here as well, so a direct call to this public method also releases the load-more
        // guard.
        mClassifyDataLoading = false
    }

    override fun onDetach() {
        super.onDetach()
        isShow = false
    }

    /**
     * Returns a style "103" placeholder at once. The view arrives later through onAdLoadSucceeded,
     * which fills it in and redraws the whole list. On failure the placeholder stays without a
     * view. index is passed to AdUtils.fetchAdUtil unchanged.
     */
    fun fetchAd(index: Int): BookCityBean {
        val item = BookCityBean()
        item.style = 103.toString()
        AdUtils.fetchAdUtil(activity!!, null, null, index, 3, 0, object : BaseAdListener {
            override fun onAdLoadFailed() {}
            override fun onAdClicked() {}
            override fun onADClosed() {}
            override fun onBackAd(ad: Any) {}
            override fun onAdLoadSucceeded(adview: View?) {
                if (adview != null) {
                    item.adview = adview
                    adapter.notifyDataSetChanged()
                }
            }
        })
        return item
    }

    /**
     * 展示分类列表
     */
    @SuppressLint("CheckResult")
    private fun fetchMoreData() {
        // Without a helper, or while a recommend request is pending, no page is fetched; the else
        // branch re-enables the swipe and ends the adapter's loading state.
        if (mHelper != null && !mClassifyDataLoading) {
            mHelper!!.getPageList()
                    .compose(asyncRequest())
                    .subscribe(
                            object : Consumer<Pair<List<*>, BookCityClassifyHelper.Status>> {
                                override fun accept(t: Pair<List<*>, BookCityClassifyHelper.Status>) {
                                    swipe_refresh.isEnabled = true
                                    recycler_view.stopScroll()
                                    // On the last page the no-more-data footer is shown, but that
                                    // page's items are still appended below.
                                    if (!t.second.hasNext) {
                                        adapter.enableLoadMore(true)
                                        adapter.setNoMoreDataDesc("我也是有底线的")
                                        adapter.noMoreData()
                                    }

                                    if (isFirstLoadMore) {
                                        val recommand = BookCityBean()
                                        recommand.style = 100.toString()
                                        // The title text depends only on whether the stored
                                        // recommandBookcityeEnd value equals 2.
                                        recommand.title = if (MMKVDefaultManager.getInstance().recommandBookcityeEnd == 2) "新书抢读" else "万人之选"
                                        adapter.data.add(recommand)
                                        isFirstLoadMore = false
                                    }

                                    // Pages are appended after the existing rows and never replace
                                    // them; only showRecommend replaces the list.
                                    adapter.data.addAll(t.first as List<Any>)

                                    SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)

                                    adapter.loadComplete()
                                    adapter.notifyDataSetChanged()


                                }
                            }, object : Consumer<Throwable> {
                        // After a 1000 ms delay the footer shows either the no-network state or
                        // the generic error state, depending on current network availability.
                        override fun accept(t: Throwable?) {
                            swipe_refresh.isEnabled = true
                            ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                                if (!NetUtils.isNetworkAvailable(context)) {
                                    adapter.noNet()
                                } else {
                                    adapter.loadAbnormal()
                                }
                            }, 1000)

                        }
                    })
        } else {
            swipe_refresh.isEnabled = true
            adapter.loadComplete()
        }
    }

    /**
     * 置顶事件
     * @param placedTheTopEvent PlacedTheTopEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlacedTheTopEvent(placedTheTopEvent: PlacedTheTopEvent) {
        // Only BOOKCITY_CHILD events whose currentPosition is 0 scroll this list; any other event
        // is ignored.
        if (placedTheTopEvent.type == PlacedTheTopEvent.BOOKCITY_CHILD && placedTheTopEvent.currentPosition == 0) {
            recycler_view.scrollToPosition(0)
        }
    }


    /**
     * 设置最大滑动速度
     */
    private fun initScrollSpeed() {
        try {
            // Reflection halves the value of RecyclerView's private mMaxFlingVelocity field on
            // this instance, e.g. 8000 becomes 4000. If the field is missing or inaccessible, the
            // exception is swallowed and the default speed is kept.
            val field = RecyclerView::class.java.getDeclaredField("mMaxFlingVelocity")
            field.isAccessible = true
            field.set(recycler_view, field.getInt(recycler_view) / 2)
        } catch (e: Exception) {
        }
    }

    /**
     * The order of teardown steps is free, but each one must run: a missed unregister would make
     * the next view's register call fail, and the cached ads and adapter rows would otherwise
     * outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isPrepared = false
        EventBus.getDefault().unregister(this)
        isFetchData = false

        //注销广告缓存
        adCache?.destroyAllAd()

        if (::adapter.isInitialized) {
            adapter.clear()
        }
    }
}
