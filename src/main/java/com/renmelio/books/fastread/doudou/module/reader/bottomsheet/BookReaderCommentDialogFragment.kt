/*
 * onCreate copies the arguments into fields. onViewCreated shows the paragraph, wires the list and
 * its adapter, builds the Pop input whose send goes to CommentSendListener, clears the sheet
 * background after layout and calls initData. openInput, praise and showDelete are shared by every
 * comment and reply row the adapter creates. initData asks for the paragraph's comments, records
 * the total, flattens the result through CommentListMapper into rows and replaces the adapter's
 * data.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookCommentPraiseParams
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ParagraphCommentListParams
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentPraiseListener
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentShowDeleteListener
import com.renmelio.books.fastread.doudou.module.book.utils.OpenCommentInputListener
import com.renmelio.books.fastread.doudou.module.book.view.BookComment1
import com.renmelio.books.fastread.doudou.module.book.view.BookComment2
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentAll
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentView
import com.renmelio.books.fastread.doudou.module.reader.view.Pop
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.untilDestroy
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog

/**
 * 段评弹窗: the comments on one paragraph of a chapter (book_id, content_id, paragraph_index and
 * paragraph in the arguments), each first-level comment with its first replies and a row that opens
 * the rest; comments are sent, replied to, praised and deleted here.
 */
class BookReaderCommentDialogFragment : ViewPagerBottomSheetDialogFragment() {

    /**
     * These default to empty strings, so missing arguments reach the requests as "" rather than
     * null.
     */
    var book_id = ""
    var content_id = ""
    var paragraph = ""
    var paragraph_index = ""

    /**
     * Lazy, so the service is created on the first request.
     */
    private val bookService: BookService by lazy { RetrofitHelper.getInstance().createService(BookService::class.java) }
    private val adapter = CommentAdapter()
    /**
     * Null until onViewCreated, so openInput does nothing before the view exists.
     */
    private var input: Pop<BookCommentBean>? = null
    /**
     * Kept so showLoading can reuse a dialog that is still showing and dismissLoading can close
     * it.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Opens the input addressed to the given comment by its id and nickname. The bean itself rides
     * along as the payload that the send listener receives.
     */
    private val openInput = OpenCommentInputListener { bean -> input?.show(Pop.Data(bean.id, bean.nickname, bean)) }
    /**
     * The praise request is bound to the fragment's lifecycle by untilDestroy.
     */
    private val praise = BookCommentPraiseListener { bean ->
        bookService.addBookCommentPraise(BookCommentPraiseParams(bean.id))
            .compose(untilDestroy(this))
            .subscribe(CommentPraiseSuccessConsumer(bean), CommentPraiseErrorConsumer)
    }
    /**
     * Deletion runs only after the positive button. The negative button has a null listener, so it
     * just closes the alert.
     */
    private val showDelete = BookCommentShowDeleteListener { bean, view ->
        AlertDialog.Builder(view.context)
            .setMessage("删除这条评论？")
            .setPositiveButton("删除") { _, _ -> CommentDeleteHandler(this).invoke(bean) }
            .setNegativeButton("取消", null)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments at all the fields keep their empty defaults.
        arguments?.let {
            book_id = it.getString("book_id") ?: ""
            content_id = it.getString("content_id") ?: ""
            paragraph_index = it.getString("paragraph_index") ?: ""
            paragraph = it.getString("paragraph") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reader_comment_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.paragraph_comment).text = paragraph
        view.findViewById<View>(R.id.close_comment).setOnClickListener { dismiss() }
        val list = view.findViewById<RecyclerView>(R.id.composite_list)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        // requireActivity is safe to call here because the view exists. The fragment is the
        // lifecycle owner passed to Pop.
        input = Pop<BookCommentBean>(requireActivity(), this).apply { sendClickListener = CommentSendListener(this@BookReaderCommentDialogFragment) }
        view.findViewById<View>(R.id.comment_input).setOnClickListener {
            // A new comment on the paragraph, as the reader's own comment action builds it.
            val bean = BookCommentBean()
            bean.book_id = book_id
            bean.comment_type = "1"
            bean.content_id = content_id
            bean.paragraph = paragraph
            bean.paragraph_index = paragraph_index
            // A new comment goes through the same openInput path as a reply, so the input is
            // opened with this fresh bean as its payload.
            openInput.open(bean)
        }
        // The sheet's own white background would hide the layout's corners.
        view.post { ClearBackgroundAction(view.parent as View).invoke() }
        initData()
    }

    /** Loads the paragraph's comments with their first replies; after a send or delete too. */
    fun initData() {
        // Written in doOnNext and read in the subscriber. If no response arrives with a total, the
        // label shows "0".
        var total = "0"
        // The same parameters are sent on every call, so a reload after a send or delete rebuilds
        // the list from the start. A failure shows a toast with the error's message or a fallback
        // text.
        bookService.getBookParagraphCommentList(ParagraphCommentListParams(book_id, content_id, paragraph_index, null, "0", "10"))
            .doOnNext { total = it.result?.total_num ?: "0" }
            .flatMap(CommentListMapper(this, bookService))
            .defaultIfEmpty(mutableListOf())
            .compose(untilDestroy(this))
            .subscribe({
                // view is null-checked because the reply may arrive when the fragment has no view.
                view?.findViewById<TextView>(R.id.comment_count)?.text = "${total}条段评"
                adapter.data = it
                adapter.notifyDataSetChanged()
            }, { ToastUtil.showMessage(it.message("网络不给力")) })
    }

    fun showLoading(text: String) {
        // Without a context, as after detach, nothing is shown.
        val context = context ?: return
        // A dialog that is already showing is reused with its old text. So showLoading("a")
        // followed by showLoading("b") while it shows still displays "a".
        val dialog = loadingDialog?.takeIf { it.isShowing } ?: LoadingDialog(context, text).also { loadingDialog = it }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun dismissLoading() {
        // Dismisses only a showing dialog. The instance stays for later calls.
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** Rows by the bean's viewType: 127 a comment, 128 a reply, 130 the rest of a comment's replies. */
    inner class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replaced as a whole by initData and followed by notifyDataSetChanged, so no per-item
         * change events are sent.
         */
        var data: List<BookCommentBean> = emptyList()

        override fun getItemViewType(position: Int) = data[position].viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // First-level comments and replies get the same three listeners. Any other type
            // becomes the expand row, which uses CommentExpandListener instead.
            val view: View = when (viewType) {
                BookCommentBean.VIEW_TYPE_COMMENT_LV1 -> BookComment1(requireActivity()).also {
                    it.openCommentInput = openInput
                    it.bookCommentPraiseListener = praise
                    it.listener = showDelete
                }
                BookCommentBean.VIEW_TYPE_COMMENT_LV2 -> BookComment2(requireActivity()).also {
                    it.openCommentInput = openInput
                    it.bookCommentPraiseListener = praise
                    it.listener = showDelete
                }
                else -> BookCommentAll(parent.context).also { it.listener = CommentExpandListener }
            }
            // The row views are built in code with no layout params, so width and height are set
            // here to make each row span the list.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as BookCommentView).setData(data[position])
        }

        override fun getItemCount() = data.size
    }
}
