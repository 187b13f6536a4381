/*
 * Shows a ranking list of books: it builds ranking request parameters from its arguments, fetches
 * the list through the presenter, and displays at most 50 of the returned books with no paging.
 * Arguments from newInstance are parsed in onCreate, and requests are sent from updateViews,
 * getContentAysnc and EventBus events that carry new request parameters to switch the ranking
 * order. An exposure tracker on the RecyclerView reports each shown item's position to analytics,
 * but only while the fragment is visible and the empty layout is hidden. The tracker is reset when
 * data arrives while visible, and when the page becomes visible.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.adapter.NewRankListAdapter
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookListReqParams
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBookExposure
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter
import com.renmelio.books.fastread.doudou.module.bookcity.utils.RecycleViewExposure
import com.renmelio.common.fastread.doudou.base.baseui.BaseListFragment
import com.renmelio.common.fastread.doudou.common.business.ad.utils.MainPool
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewRankingListFragment : BaseListFragment<BookInfo>() {

    private val mPresenter: BookCityPresenter = BookCityPresenter(lifeCyclerSubject)

    var mSite: String = ""

    var mType: String = ""

    var mApi: Int = 0

    private val recycleViewExposure: RecycleViewExposure = RecycleViewExposure("NewRankingList")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The params must be replaced before parseArguments runs, because it casts mRequestParams
        // to BookListReqParams. The request asks for 60 entries, and showData keeps only 50 of
        // them.
        mRequestParams = BookListReqParams()
        (mRequestParams).num = 60
        parseArguments()
        // This registration is paired with the unregister in onDestroy, so events are delivered
        // for the fragment's whole created lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        recycleViewExposure.bindRecyclerView(mRecylerView)
        // Report exposure of each shown item while the page is visible and its content is displayed
        recycleViewExposure.setOnShowItem {indexps ->
            if (userVisibleHint && mEmptyLayout.getEmptyStatus() == EmptyLayout.STATUS_HIDE) {
                // getOrNull returns null for an index past the list, for example after showError
                // cleared mList, and bookId is then null. The reported location is 1-based, so
                // index 0 is sent as "1".
                val bookId = mList.getOrNull(indexps)?.book_id
                mobclickReportBookExposure(bookId, *mobclickStaticsParams.setCurrentLocation("${indexps + 1}").getCurrentParamsArray("UM_Key_ExposureChannel", ""))
            }
        }
        return contentView
    }

    private fun parseArguments() {
        // Missing arguments fall back to site "1" and type "click", and mApi stays 0 when there is
        // no bundle. The site value fills both site and class_id, and the type fills both
        // order_type and style.
        mSite = arguments?.getString("site") ?: "1"
        mType = arguments?.getString("type") ?: "click"
        mApi = arguments?.getInt("api") ?: mApi
        (mRequestParams as BookListReqParams).order_type = mType
        (mRequestParams as BookListReqParams).style = mType
        (mRequestParams as BookListReqParams).site = "$mSite"
        (mRequestParams as BookListReqParams).api = mApi
        (mRequestParams as BookListReqParams).class_id = "$mSite"
    }

    override fun provideAdapter(): BaseQuickAdapter<BookInfo> {
        // The !! throws if the fragment is not attached to an activity when the adapter is
        // requested.
        return activity?.let { NewRankListAdapter(it, mList, mType, mSite,mobclickStaticsParams) }!!
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mEmptyLayout?.setNoDataRes(R.mipmap.ic_ranking_no_data)
        mEmptyLayout?.setNoDataTip("暂无排行数据哦~")
    }

    override fun updateViews() {
        super.updateViews()
        mPresenter.setBookView(this)
        // The view is set before the request so that results are routed to showData or showError.
        mPresenter.getRankingList(mRequestParams as BookListReqParams)
    }

    override fun getContentAysnc(params: PageRequestParams?) {
        // The params argument is ignored, and the fragment's own mRequestParams is always sent.
        mPresenter.getRankingList(mRequestParams as BookListReqParams)
    }

    override fun showError(code: Int, msg: String?) {
        // The list is emptied first, and afterwards the empty layout is forced to no-data,
        // whatever status the base showError set.
        mList.clear()
        super.showError(code, msg)
        mAdapter.notifyDataSetChanged()
        mEmptyLayout?.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
    }

    override fun showData(data: List<BookInfo>?, totalPages: Int) {
        mList.clear()
        // Only the first 50 entries are shown
        if (data != null) {
            // For example, 60 returned books show the first 50, and 30 books show all 30. Null
            // data leaves the list empty, yet the empty layout is still hidden.
            if (data.size > 50) {
                mList.addAll(data.subList(0, 50))
            } else {
                mList.addAll(data)
            }
        }
        mEmptyLayout?.hide()
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter)
        // The whole ranking arrives in one response, so load-more is turned off.
        mAdapter.noMoreData()
        mAdapter.notifyDataSetChanged()
        // The scroll back to the top waits 500 ms, after the adapter refresh above.
        mRecylerView.postDelayed({
            mRecylerView.scrollToPosition(0)
        }, 500)
        if (userVisibleHint) {
            // The reset lets the newly loaded items be reported as exposed again.
            recycleViewExposure.reset()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // This is true only on a change from hidden to visible, so the old hint must be read
        // before super updates it.
        val firstVisible = isVisibleToUser && !getUserVisibleHint()
        super.setUserVisibleHint(isVisibleToUser)
        if (firstVisible) {
            MainPool.submit {
                recycleViewExposure.reset()
                recycleViewExposure.check()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRequestEvent(event: BookListReqParams) {
        showLoading("")
        mRequestParams.page = 1;
        mType = event.order_type
        (mRequestParams as BookListReqParams).order_type = mType
        (mRequestParams as BookListReqParams).site = "$mSite"
        (mRequestParams as BookListReqParams).api = event.api
        (mRequestParams as BookListReqParams).class_id = "$mSite"
        (mRequestParams as BookListReqParams).style = event.order_type
        (mAdapter as NewRankListAdapter).setType(mType)
        (mAdapter as NewRankListAdapter).setSite(mSite)
        getContentAysnc(mRequestParams)
        // The analytics section is switched to the event's ym_section after the request is sent.
        mobclickStaticsParams.setCurrentSection(event.ym_section)
    }

    companion object {
        @JvmStatic
        fun newInstance(site: String, type: String, api: Int = 0, section: String = ""): NewRankingListFragment {
            // Packs site, type, api and section into the arguments, with api defaulting to 0 and
            // section to an empty string.
            val instance = NewRankingListFragment()
            val args = Bundle()
            args.putString("site", site)
            args.putString("type", type)
            args.putInt("api", api)
            args.putString("UM_Key_ExposureSection", section)
            instance.arguments = args
            return instance
        }
    }
}
