/*
 * Reads the book id and the opened comment id from the arguments, builds the reply input and the
 * rows adapter, then loads. initData fetches the top-level comments, then makes one request per
 * comment for its first replies, and zips the answers into groups. The opened group moves to the
 * front, the groups are flattened into the adapter, and the counts go to commentNum. Deleting asks
 * for confirmation, posts a BookCommentEvent on the EventBus and reloads everything. A reply or a
 * praise goes through the listeners given to the input and the adapter.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.activity.BookCommentDetailsActivity
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.event.BookCommentEvent
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookCommentListParams
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookCommentPraiseParams
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentFillingDataKt.fillingData
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentPraiseListener
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentShowDeleteListener
import com.renmelio.books.fastread.doudou.module.book.utils.OpenCommentInputListener
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookCommentInput
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

/**
 * The book comments tab of the comment details: the book's comments with their first replies, the
 * comment that was opened (comment_id) first. Comments are answered, praised and deleted here.
 */
class BookCommentFragment : BaseFragment() {
    /**
     * Set from outside; while it is null, the counts are not reported anywhere.
     */
    var commentNum: BookCommentDetailsActivity.CommentNum? = null
    /**
     * Public so it can be set before the view exists. The argument, when present, wins over it.
     */
    var comment_id = ""
    var topComment: BookCommentBean? = null
    private var bookId = ""
    /**
     * The service is created on first use, not when the fragment is built.
     */
    private val bookService: BookService by lazy { RetrofitHelper.getInstance().createService(BookService::class.java) }
    private var input: BookCommentInput? = null
    /**
     * The praised bean goes to BookCommentPraiseConsumer, and any error to
     * BookCommentErrorConsumer.
     */
    private val praise = BookCommentPraiseListener { bean ->
        bookService.addBookCommentPraise(BookCommentPraiseParams(bean.id))
            .compose(asyncRequest<BaseResult<Any>>())
            .subscribe(BookCommentPraiseConsumer(bean), BookCommentErrorConsumer)
    }
    /**
     * Only the positive button deletes; cancel just closes the dialog.
     */
    private val showDelete = BookCommentShowDeleteListener { bean, view ->
        AlertDialog.Builder(view.context)
            .setMessage("删除这条评论？")
            .setPositiveButton("删除") { _, _ -> delete(bean) }
            .setNegativeButton("取消", null)
            .show()
    }
    lateinit var adapter: BookCommentRowsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_book_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the argument an empty book id is sent with every request.
        bookId = arguments?.getString(BookCommentDetailsActivity.BOOK_ID) ?: ""
        comment_id = arguments?.getString(BookCommentDetailsActivity.COMMENT_ID) ?: comment_id
        // Inside apply, this is the input; the labelled this hands the fragment to the send
        // listener.
        input = BookCommentInput(requireActivity(), this).apply { sendClickListener = BookCommentSendListener(this@BookCommentFragment) }
        adapter = BookCommentRowsAdapter(requireActivity(), OpenCommentInputListener { input?.show(it) }, praise, showDelete)
        val list = view.findViewById<RecyclerView>(R.id.composite_list)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        initData()
    }

    /** Loads the comments, each with its first two replies; after a reply or delete too. */
    fun initData() {
        // Keeps the top-level response so that its counts can be used after flatMap has turned it
        // into groups.
        var counts: BaseResult<List<BookCommentBean>>? = null
        bookService.getBookCommentList(BookCommentListParams(bookId))
            .doOnNext { counts = it }
            .flatMap { lv1List ->
                fillingData(lv1List, BookCommentBean.VIEW_TYPE_COMMENT_LV1)
                // Observable.zip waits for every reply request, so one failure fails the whole
                // load. With no top-level comments, zip completes without emitting, and
                // defaultIfEmpty then supplies an empty list.
                Observable.zip(lv1List.data().map { lv1 ->
                    bookService.getBookCommentList(BookCommentListParams(bookId, lv1.id, "0", "2")).map(Lv1ListLoader(lv1, lv1, emptyList()))
                }) { groups -> groups.map { @Suppress("UNCHECKED_CAST") (it as List<BookCommentBean>) } }
            }
            .defaultIfEmpty(emptyList())
            .compose(asyncRequest<List<List<BookCommentBean>>>())
            .subscribe({ groups ->
                // The opened comment's group comes first.
                val opened = groups.indexOfFirst { it.first().id == comment_id }
                // Example: groups [A, B, C] with C opened become [C, A, B]. An index of 0 is
                // already first, and -1 keeps the server's order.
                val ordered = if (opened > 0) listOf(groups[opened]) + groups.filterIndexed { i, _ -> i != opened } else groups
                // topComment is the first row of the opened group, whatever its position; with no
                // match it is cleared.
                topComment = if (opened >= 0) groups[opened].first() else null
                // Each group's rows stay together in order: a comment, then its replies.
                adapter.data = ordered.flatten()
                adapter.notifyDataSetChanged()
                // Both counts come from the top-level response. If it carried no result,
                // commentNum is not touched.
                counts?.result?.let { commentNum?.setNum(it.chapter_comment_num, it.book_comment_num) }
            }, BookCommentErrorConsumer)
    }

    private fun delete(bean: BookCommentBean) {
        // The loading indicator is dismissed in both the success and the error branch.
        showLoading("")
        bookService.deleteBookComment(bean.id)
            .compose(asyncRequest<BaseResult<Any>>())
            .subscribe({
                it.data()
                dismissLoading()
                ToastUtil.showMessage("评论删除成功")
                // The event marks a deleted book comment (isParagraph false, isDelete true), so
                // other subscribers can drop it before the reload.
                EventBus.getDefault().post(BookCommentEvent(false, true, bean))
                // The whole list is fetched again rather than the row being removed locally, so
                // the counts and the order are refreshed too.
                initData()
            }, {
                dismissLoading()
                BookCommentErrorConsumer.accept(it)
            })
    }
}
