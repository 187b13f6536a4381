/*
 * Shows a paged list of coupon goods for one favorites id and title, which newInstance passes in
 * as arguments. onCreate puts the id into one shared request-params object and attaches the
 * presenter. onCreateView builds the list, adapter and empty layout, and updateViews starts the
 * first fetch. The presenter answers through showContent or showError. The page counter in
 * mRequestParams drives the first-page resets, retries and load-more requests, and it moves
 * forward only after a page has been shown.
 */
package com.renmelio.ecommerce.fragment

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dl7.recycler.listener.OnRequestDataListener
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.common.fastread.doudou.base.basemvp.IGenrialMvpView
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.ecommerce.R
import com.renmelio.ecommerce.presenter.ECommercePresenter
import com.renmelio.ecommerce.adapter.VipFreeBuyListAdapter
import com.renmelio.ecommerce.bean.CouponGoodsBean
import com.renmelio.ecommerce.bean.FreeBuyGoodsRequestParams
import java.util.HashMap

class FreeBuyClassifyFragment : BaseFragment(), IGenrialMvpView<BaseResult<List<CouponGoodsBean>>> {
    var mRecylerView: RecyclerView? = null
    var mEmptyLayout: EmptyLayout? = null
    var mSwipeRefresh: SwipeRefreshLayout? = null
    var mAdapter: VipFreeBuyListAdapter? = null
    private var cache: HashMap<Any, Any>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_freebuy_goods_layout, null)
        mRecylerView = view.findViewById<RecyclerView>(R.id.recyler_view)
        this.mEmptyLayout = view.findViewById<EmptyLayout>(R.id.empty_layout_free)
        this.mSwipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        mSwipeRefresh?.isEnabled = false
        val title = arguments?.getString("favorites_title") ?: ""
        // The adapter gets the same mList instance, so showData can add to it in place and then
        // call notifyDataSetChanged. mList is set when the fragment is constructed, so it is never
        // null here.
        this.mAdapter = VipFreeBuyListAdapter(activity as BaseActivity?, mList, title)
        mEmptyLayout?.setRetryListener(object : EmptyLayout.OnRetryListener {
            override fun onRetry() {
                // Going back to page 1 makes showContent treat the reply as a first page, which
                // clears the old items before the new ones are added.
                mRequestParams.page = 1
                getContentAysnc(mRequestParams)
            }

        })
        RecyclerViewHelper.initRecyclerViewV(activity, mRecylerView, false, mAdapter)
        mAdapter?.setRequestDataListener(object : OnRequestDataListener {
            override fun onLoadMore() {
                // Load-more sends the current page, which showData has already moved forward past
                // the last page shown.
                getContentAysnc(mRequestParams)
            }
        })
        return view
    }


    /**
     * One object holds both the favorites id and the page counter, and every request goes through
     * it.
     */
    val mRequestParams: FreeBuyGoodsRequestParams = FreeBuyGoodsRequestParams()
    var mList: MutableList<CouponGoodsBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = arguments?.getString("favorites_id") ?: ""
        // The presenter is built when the fragment is constructed, so it can be attached here
        // before updateViews starts any fetch.
        mPresenter.attachView(this)
        mRequestParams.favorites_id = id
    }

    var mPresenter: ECommercePresenter = ECommercePresenter(lifeCyclerSubject)

    override fun updateViews() {
        super.updateViews()
        getContentAysnc(mRequestParams)
    }

    fun getContentAysnc(params: PageRequestParams?) {
        mPresenter.getFreeBuyGoods(mRequestParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        fun newInstance(favoritesId: String?, favorites_title: String?): FreeBuyClassifyFragment {
            val fragment = FreeBuyClassifyFragment()
            val bundle = Bundle()
            bundle.putString("favorites_id", favoritesId)
            bundle.putString("favorites_title", favorites_title)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun showContent(t: BaseResult<List<CouponGoodsBean>>?) {
        val page = mRequestParams.page
        val data = t?.result?.data
        val totalPage = t?.result?.total_page
        // On a first page with no data and no items already shown, the empty layout is shown.
        // Otherwise the old items are cleared and the no-more-data flag is reset, so the list can
        // page again.
        if (page == 1) {
            if (Utils.isEmptyList(data) && mList.size <= 0) {
                if (mEmptyLayout == null) return
                showEmptyByCode(-11282)
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter)
                return
            } else {
                mList.clear()
                mAdapter?.setIsNoMoreData(false)
            }
        }
        showData(data, totalPage)
    }

    fun showData(list: List<CouponGoodsBean>?, total_page: Int?) {
        if (list != null) {
            mList.addAll(list)
        }
        mEmptyLayout?.hide()
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter)
        val page = mRequestParams.page
        // Suppose total_page is 3. On page 1 the page moves to 2, and on page 2 it moves to 3. On
        // page 3, since 3 >= 3, the adapter is told there is no more data and the page stays at 3.
        if (page >= total_page!!) {
            mAdapter?.noMoreData()
        } else {
            mRequestParams.page++
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun showError(errCode: Int, errDesc: String?) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter)
        // If items are already shown, they stay visible and only the loading state is dismissed.
        // The error layout appears only when the list is empty.
        if (Utils.isEmptyList(mList)) {
            showEmptyByCode(errCode)
        } else {
            dismissLoading()
        }
    }

    // -11282 means "no data" and shows status 3; any other code shows status 2
    fun showEmptyByCode(code: Int) {
        // showContent passes this same code itself for an empty first page, so both that case and
        // a matching error code from showError reach this branch.
        if (code == -11282) {
            mEmptyLayout?.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
        } else {
            mEmptyLayout?.setEmptyStatus(EmptyLayout.STATUS_NO_NET)

        }
    }


    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared whenever the view is destroyed, even though the fragment itself may
        // still be alive.
        clearCache()
    }
}
