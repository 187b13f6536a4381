/*
 * Shows an audio book's comments with paging. onViewCreated reads the book id and the pinned
 * comment id from the arguments, then builds the adapter. It gives the adapter's load-more
 * listener an AudioBookCommentLoadMore that holds this fragment, and starts the first page by
 * calling that listener directly. The params, both disposable holders and the comment id are
 * public fields. The listener and LikeClickListener get the fragment or adapter instead of copies
 * of these values.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.AudioBookPageParams
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference

/**
 * The comments tab of the audio book page: the book's comments page by page (the one that
 * audioCommentId names, already shown pinned, is left out).
 */
class AudioBookCommentFragment : BaseFragment() {
    /**
     * Holds the book id for the requests that AudioBookCommentLoadMore makes through this
     * fragment.
     */
    val params = AudioBookPageParams()
    /**
     * Holds a Disposable for the first-page request, kept apart from the one for later pages.
     */
    val initDataDispose = AtomicReference<Disposable>()
    val moreDataDispose = AtomicReference<Disposable>()
    /**
     * Null when newInstance got no comment id.
     */
    var audioCommentId: String? = null
    lateinit var adapter: Adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audio_book_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        params.book_id = (arguments?.getSerializable(KEY_BOOK) as AudioBookInfo?)?.book_id
        audioCommentId = arguments?.getString(KEY_COMMENT_ID)
        adapter = Adapter(this)
        // Text shown in the load-more row once no more comments are reported.
        adapter.setNoMoreDataDesc("我也是有底线的")
        // Must be set before the call below, which uses this same listener to load the first page.
        adapter.setRequestDataListener(AudioBookCommentLoadMore(this))
        RecyclerViewHelper.initRecyclerViewV(context, view.findViewById<RecyclerView>(R.id.recycler_view), adapter)
        // The first page, through the list's own listener; its load-more row asks for the next ones once a page has come.
        adapter.requestDataListener.onLoadMore()
    }

    /** The comments; the like button of each sends the like through the fragment's requests. */
    class Adapter(val context: AudioBookCommentFragment) : BaseQuickAdapter<AudioBookCommentBean>(context.context) {
        override fun attachLayoutRes() = R.layout.item_audio_book_comment

        override fun convert(holder: BaseViewHolder, item: AudioBookCommentBean?, position: Int) {
            holder.getView<TextView>(R.id.nickname).text = item?.user_info?.nickname ?: ""
            holder.getView<TextView>(R.id.comment).text = item?.contents ?: ""
            // liked_count is shown as given, with "0" when it is missing.
            holder.getView<TextView>(R.id.praise_count).text = item?.liked_count ?: "0"
            // Only a non-null item gets a like listener, which receives this adapter and the item.
            item?.let { holder.getView<TextView>(R.id.praise_count).setOnClickListener(LikeClickListener(this, it)) }
        }
    }

    companion object {
        private const val KEY_BOOK = "book"
        private const val KEY_COMMENT_ID = "comment_id"

        /**
         * Either argument may be null; the book id and comment id read back in onViewCreated are
         * then null.
         */
        fun newInstance(bookInfo: AudioBookInfo?, commentId: String?): AudioBookCommentFragment {
            val fragment = AudioBookCommentFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(KEY_BOOK, bookInfo)
                putString(KEY_COMMENT_ID, commentId)
            }
            return fragment
        }
    }
}
