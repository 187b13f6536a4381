/*
 * Lists anchor audios fetched from getRecommendAudiolists and keeps the rows in step with the
 * bound AudioPlayerService. onViewCreated builds the adapter, binds the service through
 * connection, then loads. load replaces the adapter's whole data on success. convert reads the
 * binder field to decide which row is playing. onDestroyView clears the connection before
 * unbinding.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices
import com.renmelio.books.fastread.doudou.module.bookcity.view.PlayerMini
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout

/**
 * The discover tab's anchor page: books read aloud by anchors, each with play/pause in the mini
 * player, its comments, its details and a button to read the book. The player service's state
 * redraws the list (PlayerConnection).
 */
@Route(path = "/book/find_anchor_push_book")
class AnchorPushBookFragment : BaseFragment() {
    /**
     * While null, convert treats every row as not playing.
     */
    var binder: AudioPlayerService.AudioPlayerBinder? = null
    /**
     * Set in onViewCreated; load's callbacks use safe calls, so they do nothing to the list while
     * this is null.
     */
    var adapter: Adapter? = null
    /**
     * One object for the fragment's life, because unbindService must receive the same connection
     * that bindService got.
     */
    private val connection = PlayerConnection(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_find_article, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = Adapter(this)
        this.adapter = adapter
        // The whole list comes from one request, so there is no paging.
        adapter.enableLoadMore(false)
        val list = view.findViewById<RecyclerView>(R.id.recycle_view)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        SwipeRefreshHelper.init(view.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener { load() })
        view.findViewById<EmptyLayout>(R.id.empty_layout).setRetryListener { load() }
        // BIND_AUTO_CREATE starts the service if it is not running. context!! throws if the
        // fragment is detached.
        context!!.bindService(Intent(context, AudioPlayerService::class.java), connection, Context.BIND_AUTO_CREATE)
        // Loading does not wait for the connection, so rows can first draw as not playing.
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // unbindService does not deliver onServiceDisconnected, so the connection's disconnect
        // handling is run by hand first.
        connection.onServiceDisconnected(null)
        context?.unbindService(connection)
    }

    private fun load() {
        // view!! throws if load runs without a view; empty is captured now and used by both
        // callbacks.
        val empty = view!!.findViewById<EmptyLayout>(R.id.empty_layout)
        BookCityServices.get().getRecommendAudiolists("faxianym")
            .map { it.data() }
            .compose(asyncRequest())
            .subscribe({
                // Clear, then add, then notify, so a refresh replaces the list instead of
                // appending to it.
                adapter?.data?.clear()
                adapter?.data?.addAll(it)
                adapter?.notifyDataSetChanged()
                // An empty response shows the no-data state; otherwise the empty layout hides.
                empty.setEmptyStatus(if (it.isEmpty()) EmptyLayout.STATUS_NO_DATA else EmptyLayout.STATUS_HIDE)
                // If the view is gone when the response arrives, null is passed.
                SwipeRefreshHelper.swipeRefreshCompleted(view?.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout?, null)
            }, {
                ToastUtil.showMessage(message(it, "数据获取失败"))
                // On failure an already shown list stays, and no-net shows only when there is
                // nothing to show.
                if (adapter?.data.isNullOrEmpty()) empty.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
                SwipeRefreshHelper.swipeRefreshCompleted(view?.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout?, null)
            })
    }

    class Adapter(val fragment: AnchorPushBookFragment) : BaseQuickAdapter<AnchorPushBookBean>(fragment.activity) {
        /**
         * Throws if the fragment is not attached when the adapter is built.
         */
        val activity: FragmentActivity = fragment.activity!!
        /**
         * Built through PlayerMiniProvider only on first use.
         */
        val playerMini: PlayerMini by lazy(PlayerMiniProvider(this))

        override fun attachLayoutRes() = R.layout.item_book_city_zbts

        override fun convert(holder: BaseViewHolder, item: AnchorPushBookBean?, position: Int) {
            // Null when no binder is set, so the row shows as not playing.
            val service = fragment.binder?.service
            // Playing means the service is playing this very audio.
            val playing = service != null && service.isPlaying && service.bean?.audio_id == item?.audio_id
            holder.setText(R.id.anchor_push_book_title, item?.audio_title ?: "")
            // The title is shortened by subStr with 6 and wrapped in 《》.
            holder.setText(R.id.book_name, "《${AnchorPushBookFragmentKt.subStr(item?.book_title, 6)}》")
            holder.setText(R.id.comment, item?.total_comment_num ?: "")
            Glide.with(holder.itemView).load(item?.cover_url).into(holder.getView<ImageView>(R.id.audio))
            holder.getView<View>(R.id.audio_icon).isActivated = playing
            // The listener keeps the playing value from this bind, so it acts on the state as of
            // the last redraw.
            holder.getView<View>(R.id.audio).setOnClickListener(PlayPauseClickListener(this, playing, item, position))
            holder.getView<View>(R.id.comment).setOnClickListener(CommentClickListener(this, position, item))
            holder.getView<View>(R.id.go_read).setOnClickListener(ReadClickListener(item, position))
            holder.itemView.setOnClickListener(AudioDetailsClickListener(this, position, item))
        }
    }
}
