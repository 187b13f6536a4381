/*
 * Shows the paragraph comments of a book, or of one chapter, through BookCommentRowsAdapter.
 * initData requests the commented paragraphs, ParagraphCommentDataMapper expands them into rows,
 * and the result replaces the adapter's data in one step. Praise and delete callbacks are built
 * here and handed to every comment row, while the comment input is passed as null. When commentNum
 * is set, it receives the chapter and book comment counts from the paragraph response.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.activity.BookCommentDetailsActivity
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookCommentPraiseParams
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ParagraphCommentContentListParams
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentPraiseListener
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentShowDeleteListener
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper

/**
 * The paragraph comments tab of the comment details: each commented paragraph of the book (of the
 * chapter when one is given), its first comments with their first replies; the paragraph of the top
 * row stays pinned above the list. Comments are praised and deleted here.
 */
class ParagraphCommentFragment : BaseFragment() {
    /**
     * Set from outside. While it is null, the counts from each load are dropped.
     */
    var commentNum: BookCommentDetailsActivity.CommentNum? = null
    private var bookId = ""
    /**
     * An empty value means the whole book: initData sends null in its place.
     */
    private var contentId = ""
    private val bookService: BookService by lazy { RetrofitHelper.getInstance().createService(BookService::class.java) }
    /**
     * Each praise tap sends one request. The result goes to BookCommentPraiseConsumer with the
     * tapped bean.
     */
    private val praise = BookCommentPraiseListener { bean ->
        bookService.addBookCommentPraise(BookCommentPraiseParams(bean.id))
            .compose(asyncRequest<BaseResult<Any>>())
            .subscribe(BookCommentPraiseConsumer(bean), BookCommentErrorConsumer)
    }
    /**
     * A deletion happens only after the dialog's positive button, through DeleteBookCommentAction
     * bound to this fragment.
     */
    private val showDelete = BookCommentShowDeleteListener { bean, view ->
        AlertDialog.Builder(view.context)
            .setMessage("删除这条评论？")
            .setPositiveButton("删除") { _, _ -> DeleteBookCommentAction(this).invoke(bean) }
            .setNegativeButton("取消", null)
            .show()
    }
    /**
     * Assigned in onViewCreated before the first initData. Calling initData before that throws.
     */
    lateinit var adapter: BookCommentRowsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_paragraph_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bookId = arguments?.getString(BookCommentDetailsActivity.BOOK_ID) ?: ""
        contentId = arguments?.getString(BookCommentDetailsActivity.CHAPTER_CONTENT_ID) ?: ""
        adapter = BookCommentRowsAdapter(requireActivity(), null, praise, showDelete)
        val list = view.findViewById<RecyclerView>(R.id.composite_list)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        list.addOnScrollListener(ParagraphCommentScrollListener(this))
        // The first load. initData runs again after a reply is sent or a comment is deleted.
        initData()
    }

    /** Loads the paragraphs with their comments; after a delete too. */
    fun initData() {
        // Captured by doOnNext, because flatMap replaces the response with rows. The subscriber
        // reads the counts from here afterwards.
        var counts: BaseResult<List<BookCommentBean>>? = null
        // When the mapping emits nothing, defaultIfEmpty delivers an empty list, so the adapter is
        // cleared instead of keeping stale rows.
        bookService.getBookParagraphCommentContentList(ParagraphCommentContentListParams(bookId, contentId.ifEmpty { null }, null, "0", "20"))
            .doOnNext { counts = it }
            .flatMap(ParagraphCommentDataMapper(bookService))
            .defaultIfEmpty(emptyList())
            .compose(asyncRequest<List<BookCommentBean>>())
            .subscribe({
                adapter.data = it
                adapter.notifyDataSetChanged()
                // view is null if the view was destroyed before the response. An empty list clears
                // the pinned paragraph text.
                view?.findViewById<TextView>(R.id.top_paragraph)?.text = it.firstOrNull()?.paragraph ?: ""
                // Counts reach the activity only when the first request succeeded and commentNum
                // is set.
                counts?.result?.let { r -> commentNum?.setNum(r.chapter_comment_num, r.book_comment_num) }
            }, BookCommentErrorConsumer)
    }
}
