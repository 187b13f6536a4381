/*
 * Shows a scrolling article feed, loads it from BookCityService and interleaves ad items into it.
 * The first load runs through updateViews and initRefreshData. After that, pull-to-refresh
 * replaces the list and load-more appends to it. After every successful load, addAdData inserts
 * placeholder beans into the adapter's data before notifyDataSetChanged. The nested Adapter picks
 * a view holder from each bean's layoutType. Items are reported as shown through
 * RecycleViewExposure and as clicked through the adapter's report lambda; both send the same event
 * fields except for "act".
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import io.reactivex.Observable

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ArticleBean
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.books.fastread.doudou.module.bookcity.template.FindArtcleAdViewHolder
import com.renmelio.books.fastread.doudou.module.bookcity.template.FindArtcleText3ImageViewHolder
import com.renmelio.books.fastread.doudou.module.bookcity.template.FindArtcleTextBImageViewHolder
import com.renmelio.books.fastread.doudou.module.bookcity.template.FindArtcleTextImageViewHolder
import com.renmelio.books.fastread.doudou.module.bookcity.template.FindArtcleTextViewHolder
import com.renmelio.books.fastread.doudou.module.bookcity.utils.RecycleViewExposure
import com.renmelio.books.fastread.doudou.module.bookcity.utils.ShowHideScrollListener
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout

import kotlinx.android.synthetic.main.fragment_find_article.*

import sjj.alog.Log

@Route(path = "/book/article")
class ArticleFragment : BaseFragment(){

    /**
     * Created in onViewCreated. Every later use goes through a null-safe call or a non-null
     * assertion made after that point.
     */
    private var adapter: Adapter? = null
    private var adCache: AdCache? = null
    private val recycleViewExposure = RecycleViewExposure("Article")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {return inflater.inflate(R.layout.fragment_find_article, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs a non-null activity, so it runs only while the fragment is attached. The ads it
        // holds are released in onDestroyView.
        adCache= AdCache(activity!!, 135)
        adapter = Adapter(context, adCache!!)
        recycle_view.addOnScrollListener(ShowHideScrollListener(DisplayUtils.dpToPx(10)))
        recycle_view.adapter = adapter
        recycle_view.layoutManager = LinearLayoutManager(context)
        recycleViewExposure.bindRecyclerView(recycle_view)
        recycleViewExposure.setOnShowItem {
            // getOrNull makes an exposure position outside the current data produce no event.
            val bean = adapter!!.data.getOrNull(it)
            if (null != bean) {
                val id = when (bean.layoutType) {
                    1 -> "single"
                    3 -> "three"
                    4 -> "big"
                    5 -> "doudou_ad"
                    else -> "unknown"
                }
                // pos is 1-based, so position 0 is reported as "1".
                AdPresenter.touTiaoEvent("feed", "where", "faxianym", "channel", "feed", "messagetype", bean.messageType.toLowerCase(), "layouttype", id, "pos", "${it + 1}", "act", "show")
            }
        }


        // Refresh stays off until initRefreshData gets a non-empty list and turns it back on.
        SwipeRefreshHelper.enableRefresh(swipe_refresh, false)
        SwipeRefreshHelper.init(swipe_refresh, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Load-more is switched off while refreshing, so the two requests never write to
                // the list at the same time.
                adapter?.enableLoadMore(false)
                adapter?.notifyDataSetChanged()
                data().subscribe({
                    adapter?.enableLoadMore(true)
                    // On an empty result the existing items stay in place and only a toast is
                    // shown.
                    if (it.isEmpty()) {

                        ToastUtil.showMessage("没有了")
                    } else {
                        adapter?.setIsNoMoreData(false)
                        adapter?.data?.clear()
                        adapter?.data?.addAll(it)
                        empty_layout.setEmptyStatus(EmptyLayout.STATUS_HIDE)
                    }
                    addAdData()
                    adapter?.notifyDataSetChanged()
                    SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, null)
                },
                        {
                            adapter?.enableLoadMore(true)
                            adapter?.notifyDataSetChanged()
                            ToastUtil.showMessage(it.message("加载失败"))
                            SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, null)
                        })
            }
        })

        adapter?.let {
            it.setRequestDataListener {
                // Refresh is switched off during load-more and switched back on in both callbacks,
                // for the same reason as above.
                SwipeRefreshHelper.enableRefresh(swipe_refresh, false)
                data().subscribe({
                    SwipeRefreshHelper.enableRefresh(swipe_refresh, true)
                    if (it.isEmpty()) {
                        adapter?.noMoreData()
                    } else {
                        adapter?.data?.addAll(it)
                        adapter?.loadComplete()
                    }
                    addAdData()
                    adapter?.notifyDataSetChanged()
                },
                        {
                            SwipeRefreshHelper.enableRefresh(swipe_refresh, true)
                            adapter?.loadComplete()
                            ToastUtil.showMessage(it.message("加载失败"))
                        })
            }
        }

        empty_layout.setRetryListener(object : EmptyLayout.OnRetryListener {
            override fun onRetry() {
                initRefreshData()
            }
        })
        // Marks the views as ready. onDestroyView clears this flag.
        isPrepared = true
        isFetchData = false

    }

    override fun onDestroyView() {
        super.onDestroyView()
        isPrepared = false
        // Releases the ads cached for the holders together with the view.
        adCache?.destroyAllAd()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

        // userVisibleHint still holds the old value until super runs, so this only fires when the
        // fragment goes from hidden to visible. Resetting before check lets the items on screen be
        // reported again.
        if (isVisibleToUser && !userVisibleHint) {
            AdPresenter.touTiaoEvent("faxianym", "where", "faxianym", "act", "show", "channel", "feed")
            recycleViewExposure.reset()
            recycleViewExposure.check()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun updateViews() {
        super.updateViews()
        initRefreshData()
    }


    @SuppressLint("CheckResult")
    private fun initRefreshData() {
        // Uses a null-safe call, unlike the success branch below.
        empty_layout?.setEmptyStatus(EmptyLayout.STATUS_LOADING)

        data().subscribe({
            adapter?.data?.clear()
            adapter?.data?.addAll(it)
            addAdData()
            adapter?.notifyDataSetChanged()
            // Checked after addAdData. An empty list stays empty because the insert loop needs at
            // least two items.
            if (adapter?.data.isNullOrEmpty()) {
                empty_layout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
            } else {
                SwipeRefreshHelper.enableRefresh(swipe_refresh, true)
                empty_layout.setEmptyStatus(EmptyLayout.STATUS_HIDE)
                // The success branch restores refresh and marks load-more as complete. The error
                // branch changes neither of them.
                adapter?.loadComplete()
            }
        },
                {
                    ToastUtil.showMessage(it.message("加载失败"))
                    empty_layout.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
                })
    }

    /**
     * 每隔4个位置插入广告
     * [anchor]开始位置
     */
    private fun addAdData() {
        adapter?.data?.let {
            // Walks backwards from the end. nextIndex() right after previous() is the index of the
            // element just returned, so anchor becomes the index of the last item with layoutType
            // 5, or -1 if there is none.
            var anchor = it.listIterator(it.size).run {
                while (hasPrevious()) {
                    if (previous().layoutType == 5) {
                        return@run nextIndex()
                    }
                }
                -1
            }
            // Example with 10 items and no type 5: anchor is 3. A bean is inserted at 3 (size
            // becomes 11), then at 7 (size becomes 12). Then 11 < 11 fails and the loop stops.
            anchor += 4
            // Inserting shifts the later items, so stepping by 4 leaves three existing items
            // between each pair of inserted ones. The last item never gets a bean after it.
            while(anchor < it.size- 1){
                val bean = ArticleBean()
                bean.messageType = "doudou_ad"
                it.add(anchor,bean)
                anchor = anchor + 4
            }
        }
    }



    /**
     * Every call builds a new request. The list is taken from the response's data() and composed
     * with the base class's asyncRequest().
     */
    private fun data(): Observable<List<ArticleBean>> =
            RetrofitHelper.getInstance()
                    .createService(BookCityService::class.java)
                    .getFindArticleList()
                    .map { it.data() }
                    .compose(asyncRequest())


    /**
     * Builds each row from ArticleBean.layoutType. adCache is handed only to the ad holder.
     */
    class Adapter(context: Context?, private val adCache: AdCache) : BaseQuickAdapter<ArticleBean>(context) {

        // Passed to every holder as a click callback taking the item position. It indexes data
        // directly, so the position must exist in the list.
        private val report: (Int) -> Unit = {
            val bean = data[it]
            val id = when (bean.layoutType) {
                1 -> "single"
                3 -> "three"
                4 -> "big"
                5 -> "doudou_ad"
                else -> "unknown"
            }
            AdPresenter.touTiaoEvent("feed", "where", "faxianym", "channel", "feed", "messagetype", bean.messageType.toLowerCase(), "layouttype", id, "pos", "${it + 1}", "act", "click")
        }

        // -1 because every holder is created in onCreateDefViewHolder instead of from a single
        // layout.
        override fun attachLayoutRes() = -1

        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            // viewType is the bean's layoutType (see getDefItemViewType). Any value other than 1,
            // 3, 4 or 5 gets the text-only holder.
            return when (viewType) {
                4 -> FindArtcleTextBImageViewHolder(parent!!, report)
                1 -> FindArtcleTextImageViewHolder(parent!!, report)
                3 -> FindArtcleText3ImageViewHolder(parent!!, report)
                5 -> FindArtcleAdViewHolder(parent!!, adCache, report)
                else -> FindArtcleTextViewHolder(parent!!, report)
            }
        }

        override fun getDefItemViewType(position: Int): Int {
            return data[position].layoutType
        }

        // Only Holder subclasses bind their item. An exception from refresh is logged, so one bad
        // bean does not stop the list from binding.
        override fun convert(holder: BaseViewHolder?, item: ArticleBean?, position: Int) {
            try {
                if (holder is Holder)
                    holder.refresh(item)
            } catch (e: Exception) {
                Log.e("布局设置出错", e)
            }
        }

        // Subclasses receive the bean through refresh, which convert calls on each bind. The bean
        // may be null.
        abstract class Holder(view: View?) : BaseViewHolder(view) {
            abstract fun refresh(item: ArticleBean?)
        }
    }

}
