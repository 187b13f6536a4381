package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dl7.recycler.listener.OnRequestDataListener
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ArticleBean
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookSet
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3

class RecommendFragment{
    inner class Connection internal constructor() : ServiceConnection {
        /**
         * Stored in a property so the same instance is added on connect and removed on disconnect;
         * a fresh lambda would not match on removal.
         */
        val onStateChangeListener: (AudioPlayerService) -> Unit? = { _ -> adapter?.notifyDataSetChanged() }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A null service leaves binder null, and the safe calls below then skip registration.
            binder = service as AudioPlayerService.AudioPlayerBinder?
            binder?.service?.listeners?.onStateChangeListener?.add(onStateChangeListener)
            adapter?.notifyDataSetChanged()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            binder?.service?.listeners?.onStateChangeListener?.remove(onStateChangeListener)
        }
    }

    private object DataMapper : Function<BaseResult<List<ArticleBean>>, List<ArticleBean>> {
        @Throws(InvalidDataException::class)
        override fun apply(result: BaseResult<List<ArticleBean>>): List<ArticleBean> {
            // An InvalidDataException from data() goes to the subscriber's error path instead of
            // emitting a list.
            return result.data()
        }
    }

    private object InitDataCombiner : Function3<BaseResult<List<AnchorPushBookBean>>,
            BaseResult<List<BookSet>>, List<ArticleBean>, List<Any>> {
        override fun apply(pushBook: BaseResult<List<AnchorPushBookBean>>,
                           bookMenu: BaseResult<List<BookSet>>,
                           articles: List<ArticleBean>): List<Any> {
            var lastException: Exception? = null
            val data: MutableList<Any> = ArrayList<Any>()
            try {
                // A failed section is left out and only its exception is kept, so one bad source
                // does not blank the whole page.
                data.add(AnchorPushBook(pushBook.data()))
            } catch (e: Exception) {
                lastException = e
            }

            try {
                data.add(BookMenu(bookMenu.data()))
            } catch (e: Exception) {
                lastException = e
            }
            // integer entries mark special rows for the adapter
            data.add(14)
            data.add(16)
            if (articles.isNotEmpty()) {
                // Header marker 12 is added only when there are articles to follow it.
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

    private class LoadMoreSuccess(private val fragment: RecommendFragment, private val adapter: Adapter) :
        Consumer<List<ArticleBean>> {
        override fun accept(list: List<ArticleBean>) {
            adapter.data.addAll(list)
            adapter.run {
                fragment.addAdData()
                // Marker 13 goes after the appended articles and ads, and load-more is switched
                // off, so at most one extra page loads.
                data?.add(13)
                enableLoadMore(false)
                notifyDataSetChanged()
            }
        }

    }

    private object LoadMoreFailure : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ToastUtil.showMessage(message(t, "数据获取失败"))
        }
    }

    private class LoadMoreCallback(private val fragment: RecommendFragment, private val adapter: Adapter) : OnRequestDataListener {
        override fun onLoadMore() {
            fragment.data().subscribe(LoadMoreSuccess(fragment, adapter), LoadMoreFailure)
        }
    }

    private class RefreshSuccess(private val fragment: RecommendFragment, private val adapter: Adapter) :
        Consumer<List<Any>> {

        override fun accept(list: List<Any>) {
            adapter.run {
                // Clear then add replaces the old rows instead of appending to them.
                data?.clear()
                data?.addAll(list)
                fragment.addAdData()
                // Load-more is offered only when findArticle equals 1.
                enableLoadMore(MMKVDefaultManager.getInstance().findArticle == 1)
                notifyDataSetChanged()
            }
            SwipeRefreshHelper.swipeRefreshCompleted(
                fragment.view!!.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout?, null)
        }
    }

    private class RefreshFailure(private val fragment: RecommendFragment, private val adapter: Adapter) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            adapter.run {
                // Load-more stays on after a failed refresh, and the previous rows are kept.
                enableLoadMore(true)
                notifyDataSetChanged()
            }
            SwipeRefreshHelper.swipeRefreshCompleted(
                fragment.view!!.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout?, null)
        }
    }

    private class RefreshCallback(private val fragment: RecommendFragment, private val adapter: Adapter) :
        SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            adapter.run {
                // Load-more is off while refreshing, so both requests cannot change the same list
                // at once.
                enableLoadMore(false)
                notifyDataSetChanged()
            }
            fragment.initData().subscribe(RefreshSuccess(fragment, adapter), RefreshFailure(fragment, adapter))
        }
    }
}
