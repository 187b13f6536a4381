/*
 * Turns a list of comment beans into list rows, picking each row's view from the bean's viewType
 * and handing the bean to that view's setData on bind. First-level comment and reply views receive
 * the input, praise and delete listeners given to the constructor. Every other type becomes the
 * expand row, wired to BookCommentExpandListener. The adapter never watches data, so callers
 * replace the list and then notify the adapter themselves, as ParagraphCommentFragment does with
 * notifyDataSetChanged.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentPraiseListener
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentShowDeleteListener
import com.renmelio.books.fastread.doudou.module.book.utils.OpenCommentInputListener
import com.renmelio.books.fastread.doudou.module.book.view.BookComment1
import com.renmelio.books.fastread.doudou.module.book.view.BookComment2
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentAll
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentParagraphText
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentView

/**
 * Rows of the comment details pages by the bean's viewType: 132 a paragraph, 127 a comment, 128 a
 * reply, the others a row with how many are left.
 */
class BookCommentRowsAdapter(
    private val activity: Activity,
    private val openInput: OpenCommentInputListener?,
    private val praise: BookCommentPraiseListener,
    private val showDelete: BookCommentShowDeleteListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list does not refresh the rows. Each assignment must be followed by a notify
     * call, or the RecyclerView keeps drawing the old list.
     */
    var data: List<BookCommentBean> = emptyList()

    /**
     * The bean's constant passes through unchanged, so onCreateViewHolder switches on the same
     * values the beans carry.
     */
    override fun getItemViewType(position: Int) = data[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = when (viewType) {
            BookCommentBean.VIEW_TYPE_COMMENT_PARAGRAPH -> BookCommentParagraphText(activity)
            BookCommentBean.VIEW_TYPE_COMMENT_LV1 -> BookComment1(activity).also {
                // This may be null: ParagraphCommentFragment passes null here.
                it.openCommentInput = openInput
                it.bookCommentPraiseListener = praise
                it.listener = showDelete
            }
            BookCommentBean.VIEW_TYPE_COMMENT_LV2 -> BookComment2(activity).also {
                it.openCommentInput = openInput
                it.bookCommentPraiseListener = praise
                it.listener = showDelete
            }
            else -> BookCommentAll(activity).also { it.listener = BookCommentExpandListener }
        }
        // Views built in code come with no layout params. These params make each row span the
        // list's full width and size to its content.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Binding only touches itemView, so an empty anonymous holder is enough.
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * The cast requires every view created above to be a BookCommentView.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as BookCommentView).setData(data[position])
    }

    override fun getItemCount() = data.size
}
