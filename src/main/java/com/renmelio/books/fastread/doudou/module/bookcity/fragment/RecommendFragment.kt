/*
 * Builds one scrolling page from three remote sources: a row of anchor-picked audio books, a row
 * of selected book lists, and, when the stored findArticle switch equals 1, a list of articles.
 * initData zips the three requests, and InitDataCombiner merges them into one mixed list of
 * section objects, Int marker rows and ArticleBean items. RefreshSuccess or RefreshFailure then
 * loads that list into Adapter, which picks a view type from each item's class. The first load,
 * swipe refresh, empty-layout retry and shelf events all run this same path, while load-more
 * fetches the article list once more, appends it and ends with a no-more marker. addAdData inserts
 * ad rows after each fill, and Connection has the bound AudioPlayerService redraw the adapter
 * while the view exists.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.listener.OnRequestDataListener
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookAnchorPushAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookMenuAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.event.FindTabSwitchEvent
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices
import com.renmelio.books.fastread.doudou.module.bookcity.template.FindArtcleAdViewHolder
import com.renmelio.books.fastread.doudou.module.bookcity.template.FindArtcleText3ImageViewHolder
import com.renmelio.books.fastread.doudou.module.bookcity.template.FindArtcleTextBImageViewHolder
import com.renmelio.books.fastread.doudou.module.bookcity.template.FindArtcleTextImageViewHolder
import com.renmelio.books.fastread.doudou.module.bookcity.template.FindArtcleTextViewHolder
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ArticleBean
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookSet
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3

/**
 * The discover tab's recommend page: the anchors' picks, the selected book lists, then (when the
 * article switch is on) the articles with an ad after every four. Each section links to its own
 * discover page.
 */
@Route(path = "/book/find_recommend")
class RecommendFragment : BaseFragment() {
    /** Row of the anchors' picks. */
    class AnchorPushBook(val list: List<AnchorPushBookBean>)

    /** Row of the selected book lists. */
    class BookMenu(val list: List<BookSet>)

    /**
     * Set in onViewCreated and read by handleShelfEvent and Connection; it is null before the view
     * exists, so those callers do nothing then.
     */
    var adapter: Adapter? = null
    /**
     * Filled in when the audio service binds; Connection uses it to attach and detach its state
     * listener.
     */
    var binder: AudioPlayerService.AudioPlayerBinder? = null
    private val connection = Connection()
    /**
     * Created for each view and handed to Adapter for the ad rows; onDestroyView calls
     * destroyAllAd on it.
     */
    private var adCache: AdCache? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_find_article, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adCache = AdCache(activity!!, 135)
        val adapter = Adapter(this, adCache!!)
        this.adapter = adapter
        val list = view.findViewById<RecyclerView>(R.id.recycle_view)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Load-more stays off until the first load finishes; RefreshSuccess and RefreshFailure
        // turn it on only when the article switch equals 1.
        adapter.enableLoadMore(false)
        adapter.setRequestDataListener(LoadMoreCallback(this, adapter))
        SwipeRefreshHelper.init(view.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout, RefreshCallback(this, adapter))
        // Retry from the empty layout reruns the full three-part load, the same chain as the first
        // load below.
        view.findViewById<EmptyLayout>(R.id.empty_layout).setRetryListener { initData().subscribe(RefreshSuccess(this, adapter), RefreshFailure(this, adapter)) }
        // BIND_AUTO_CREATE starts the audio service if it is not running; onDestroyView undoes the
        // binding.
        context!!.bindService(Intent(context, AudioPlayerService::class.java), connection, Context.BIND_AUTO_CREATE)
        // Registration lets handleShelfEvent receive ShelfEvents until onDestroyView unregisters
        // it.
        EventBus.getDefault().register(this)
        initData().subscribe(RefreshSuccess(this, adapter), RefreshFailure(this, adapter))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // unbindService does not call onServiceDisconnected by itself, so it is called here to
        // take the state listener off the service before the binding ends.
        connection.onServiceDisconnected(null)
        context?.unbindService(connection)
        adCache?.destroyAllAd()
    }

    /** A list (or book) put on or taken off the shelf: the page again, its selected lists each with its is_case. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(event: ShelfEvent) {
        // Events that arrive before the view is created are dropped.
        val adapter = adapter ?: return
        // Only the two success codes trigger the reload; any other code leaves the list as it is.
        if (event.code == ShelfEvent.ADD_TO_SHELF_SUCCESS || event.code == ShelfEvent.DEL_FROM_SHELF_SUCCESS) initData().subscribe(RefreshSuccess(this, adapter), RefreshFailure(this, adapter))
    }

    /**
     * DataMapper unwraps the result, so invalid data surfaces as an error in the stream; both
     * initData and load-more use this request.
     */
    fun data(): Observable<List<ArticleBean>> =
        BookCityServices.get().getFindArticleList().map(DataMapper).compose(asyncRequest())

    /** The three sections at once; the articles only when the article switch is on. */
    fun initData(): Observable<List<Any>> {
        // With the switch off, an empty list stands in for the articles, so zip still gets three
        // sources and the combiner adds no article header.
        val articles = if (MMKVDefaultManager.getInstance().findArticle == 1) data() else Observable.just(emptyList())
        // zip emits once, after all three requests answer; a request that errors fails the whole
        // load and goes to RefreshFailure, while a section result holding invalid data is handled
        // inside InitDataCombiner.
        return Observable.zip(BookCityServices.get().getRecommendAudiolists("faxianym"),
            BookCityServices.get().getSelectedBookMenu(PageRequestParams()), articles, InitDataCombiner)
            .compose(asyncRequest())
    }

    /** An ad after every three articles (every fourth row), as on the 文章 page, counted from the last ad already in the list. */
    fun addAdData() {
        // Example with no ad yet: [AnchorPushBook, BookMenu, 14, 16, 12, a0 to a9] has size 15 and
        // its first article at 5, so anchor goes 4 then 8; ads go in at 8 (after a0 to a2) and at
        // 12 (after a3 to a5); the next anchor, 16, is not below size minus one (16), so a6 to a9
        // get none.
        adapter?.data?.let {
            // A row with layoutType 5 counts as an existing ad, and spacing continues four rows
            // after the last one.
            var anchor = it.indexOfLast { item -> item is ArticleBean && item.layoutType == 5 }
            // Without an ad, anchor sits just before the first article; with no article at all
            // this gives -2.
            if (anchor < 0) anchor = it.indexOfFirst { item -> item is ArticleBean } - 1
            // -2 means the list holds no articles, so nothing is inserted.
            if (anchor < -1) return
            anchor += 4
            while (anchor < it.size - 1) {
                // Stops at the first non-article row, such as marker 13, so ads stay inside the
                // article block.
                if (it[anchor] !is ArticleBean) return
                // Each insert shifts later rows by one, and the step of four accounts for that:
                // three articles, then the ad.
                it.add(anchor, ArticleBean().apply { messageType = "doudou_ad" })
                anchor += 4
            }
        }
    }

    /**
     * One flat adapter for all rows; it holds the fragment to reach its activity, lifecycle owner
     * and statistics params when binding the nested sections.
     */
    class Adapter(val fragment: RecommendFragment, private val adCache: AdCache) : BaseQuickAdapter<Any>(fragment.context) {
        /**
         * -1 because each row's layout is chosen by view type in onCreateDefViewHolder.
         */
        override fun attachLayoutRes() = -1

        // Articles keep their layoutType (1 to 5) as view type, the marker rows their number.
        override fun getDefItemViewType(position: Int): Int = when (val item = data[position]) {
            is AnchorPushBook -> 10
            is BookMenu -> 11
            is Int -> item
            is ArticleBean -> item.layoutType
            else -> 0
        }

        /**
         * Sections 10 and 11 share one layout with a nested list, and markers 12, 13, 14 and 16
         * share a label layout. Article types 1, 3, 4 and 5 get their own holders, and any other
         * value, including 0 for unknown items, falls to the text-only holder.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder = when (viewType) {
            10, 11 -> BaseViewHolder(parent, R.layout.layout_book_city_selected_zbts)
            12, 13, 14, 16 -> BaseViewHolder(parent, R.layout.item_find_recommend_label)
            4 -> FindArtcleTextBImageViewHolder(parent!!, {})
            1 -> FindArtcleTextImageViewHolder(parent!!, {})
            3 -> FindArtcleText3ImageViewHolder(parent!!, {})
            5 -> FindArtcleAdViewHolder(parent!!, adCache, {})
            else -> FindArtcleTextViewHolder(parent!!, {})
        }

        /**
         * Markers 14 and 16 match no branch, so their label rows get no text here; an article row
         * whose holder is not an ArticleFragment.Adapter.Holder is left unbound.
         */
        override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
            when (item) {
                is AnchorPushBook -> section(holder, R.string.dcity_anchor_push_book, "/book/find_anchor_push_book",
                    BookAnchorPushAdapter(fragment.activity!!, fragment.viewLifecycleOwner, 1).apply { data.addAll(item.list) })
                is BookMenu -> section(holder, R.string.dcity_book_menu, "/book/book_menu_detail_fragment",
                    BookMenuAdapter(mContext, item.list, fragment.mobclickStaticsParams))
                12 -> holder.setText(R.id.label, mContext.getString(R.string.dcity_article))
                13 -> holder.setText(R.id.label, mContext.getString(R.string.dcity_no_more))
                is ArticleBean -> (holder as? ArticleFragment.Adapter.Holder)?.refresh(item)
            }
        }

        /**
         * Each bind builds a fresh inner adapter; nested scrolling is off so the outer list does
         * the scrolling, and the more link posts a FindTabSwitchEvent with the section's route and
         * an empty map.
         */
        private fun section(holder: BaseViewHolder, title: Int, url: String, adapter: BaseQuickAdapter<*>) {
            holder.setText(R.id.recommend_text, mContext.getString(title))
            holder.getView<View>(R.id.more_click).setOnClickListener { EventBus.getDefault().post(FindTabSwitchEvent(url, mapOf())) }
            // The inner lists show their whole data set without paging.
            adapter.enableLoadMore(false)
            val list = holder.getView<RecyclerView>(R.id.recycler_view)
            list.isNestedScrollingEnabled = false
            list.layoutManager = LinearLayoutManager(mContext)
            list.adapter = adapter
        }
    }

    /**
     * Ties the audio service to the adapter: any player state change redraws every row.
     */
    inner class Connection internal constructor() : ServiceConnection {
        /**
         * Kept in a val so the same instance can be added to the service's listener list and later
         * removed from it.
         */
        val onStateChangeListener: (AudioPlayerService) -> Unit = { _ -> adapter?.notifyDataSetChanged() }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A null binder makes the call chain below do nothing.
            binder = service as AudioPlayerService.AudioPlayerBinder?
            binder?.service?.listeners?.onStateChangeListener?.add(onStateChangeListener)
            // Redraws once on connect, without waiting for a state change.
            adapter?.notifyDataSetChanged()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Also called directly from onDestroyView; with no binder yet it does nothing.
            binder?.service?.listeners?.onStateChangeListener?.remove(onStateChangeListener)
        }
    }

    /**
     * data() may throw InvalidDataException, and an exception thrown inside map reaches
     * subscribers as onError.
     */
    private object DataMapper : Function<BaseResult<List<ArticleBean>>, List<ArticleBean>> {
        @Throws(InvalidDataException::class)
        override fun apply(result: BaseResult<List<ArticleBean>>): List<ArticleBean> {
            return result.data()
        }
    }

    private object InitDataCombiner : Function3<BaseResult<List<AnchorPushBookBean>>,
            BaseResult<List<BookSet>>, List<ArticleBean>, List<Any>> {
        override fun apply(pushBook: BaseResult<List<AnchorPushBookBean>>,
                           bookMenu: BaseResult<List<BookSet>>,
                           articles: List<ArticleBean>): List<Any> {
            // Holds only the latest failure, rethrown when there is nothing at all to show.
            var lastException: Exception? = null
            val data: MutableList<Any> = ArrayList<Any>()
            try {
                // A section whose data() throws is left out, and the page still loads.
                data.add(AnchorPushBook(pushBook.data()))
            } catch (e: Exception) {
                lastException = e
            }

            try {
                data.add(BookMenu(bookMenu.data()))
            } catch (e: Exception) {
                lastException = e
            }
            // Both sections failed and there are no articles; each failed section recorded its
            // exception, so lastException is set here.
            if (data.isEmpty() && articles.isEmpty()) throw lastException!!
            // integer entries mark special rows for the adapter
            data.add(14)
            // Markers 14 and 16 are added to every list that gets past the check above, between
            // the sections and the articles.
            data.add(16)
            if (articles.isNotEmpty()) {
                // Marker 12 heads the article block and is added only when there are articles.
                data.add(12)
                data.addAll(articles)
            }
            if (!data.isEmpty()) {
                return data
            } else {
                throw lastException!!
            }
        }
    }

    /**
     * Appends a second fetch of the articles, spaces ads through them, ends with marker 13 and
     * turns load-more off, so the page loads at most one extra batch.
     */
    class LoadMoreSuccess(private val fragment: RecommendFragment, private val adapter: Adapter) :
        Consumer<List<ArticleBean>> {
        override fun accept(list: List<ArticleBean>) {
            adapter.data.addAll(list)
            adapter.run {
                // Runs after the append so ad counting continues from the last existing ad into
                // the new articles.
                fragment.addAdData()
                data?.add(13)
                enableLoadMore(false)
                notifyDataSetChanged()
            }
        }

    }

    /**
     * Shows the error text from message(), with the given fallback; the load-more state stays as
     * it was.
     */
    private object LoadMoreFailure : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ToastUtil.showMessage(message(t, "数据获取失败"))
        }
    }

    /**
     * Load-more hook for the adapter; each call fetches the article list again through data().
     */
    private class LoadMoreCallback(private val fragment: RecommendFragment, private val adapter: Adapter) : OnRequestDataListener {
        override fun onLoadMore() {
            fragment.data().subscribe(LoadMoreSuccess(fragment, adapter), LoadMoreFailure)
        }
    }

    /**
     * Replaces every row with the combined list and adds ads, then hides the empty layout and
     * stops the refresh spinner.
     */
    private class RefreshSuccess(private val fragment: RecommendFragment, private val adapter: Adapter) :
        Consumer<List<Any>> {

        override fun accept(list: List<Any>) {
            adapter.run {
                data?.clear()
                data?.addAll(list)
                fragment.addAdData()
                // Load-more is offered only when articles are on, since it fetches only articles.
                enableLoadMore(MMKVDefaultManager.getInstance().findArticle == 1)
                notifyDataSetChanged()
            }
            fragment.view!!.findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_HIDE)
            SwipeRefreshHelper.swipeRefreshCompleted(
                fragment.view!!.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout?, null)
        }
    }

    /**
     * Shows the no-network state only when the list is empty, and always stops the refresh
     * spinner.
     */
    private class RefreshFailure(private val fragment: RecommendFragment, private val adapter: Adapter) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            adapter.run {
                // Load-more is offered after a failed refresh only when findArticle equals 1, and the previous rows are kept.
                enableLoadMore(MMKVDefaultManager.getInstance().findArticle == 1)
                notifyDataSetChanged()
            }
            if (adapter.data.isNullOrEmpty()) fragment.view!!.findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_NO_NET)
            SwipeRefreshHelper.swipeRefreshCompleted(
                fragment.view!!.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout?, null)
        }
    }

    private class RefreshCallback(private val fragment: RecommendFragment, private val adapter: Adapter) :
        SwipeRefreshLayout.OnRefreshListener {
        /**
         * Load-more is off during the refresh so the two loads do not overlap; RefreshSuccess or
         * RefreshFailure switches it back on.
         */
        override fun onRefresh() {
            adapter.run {
                enableLoadMore(false)
                notifyDataSetChanged()
            }
            fragment.initData().subscribe(RefreshSuccess(fragment, adapter), RefreshFailure(fragment, adapter))
        }
    }
}
