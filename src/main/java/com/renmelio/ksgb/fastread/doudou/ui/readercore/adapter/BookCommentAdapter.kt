/*
 * Feeds a reader comment list from BookReaderCommentBean items, and each bean's viewType picks
 * which row view gets built. getDefItemViewType reads that code from the data list.
 * onCreateDefViewHolder turns codes 123 through 133 into a custom view or an inflated layout, and
 * it wires the matching constructor listener into that view. convert later pushes the bean into
 * the row when the row is a BookCommentView. Listeners and the onClickItemView callback are
 * attached only once, when a holder is created, not on each bind.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookReaderCommentBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.BookCommentPraiseListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.BookCommentShowDeleteListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.ExpandAllCommentListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.ExpandCommentListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.OpenCommentInputListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookComment1
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookComment2
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookCommentAll
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookCommentEmpty
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookCommentExpandMore
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookCommentHeader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookCommentSay
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookCommentView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import layout.BookCommentParagraphText

/**
 * Constructor listeners are handed out per row type. The comment-input listener goes to the empty,
 * BookComment1, BookComment2 and say rows. praiseListener and deleteListener go only to
 * BookComment1 and BookComment2. expandAllCommentListener goes to BookCommentAll, and
 * expandCommentListener goes to BookCommentExpandMore.
 */
class BookCommentAdapter(
    val context: Activity,
    val listener: OpenCommentInputListener,
    val praiseListener: BookCommentPraiseListener,
    val expandCommentListener: ExpandCommentListener,
    val expandAllCommentListener: ExpandAllCommentListener,
    val deleteListener : BookCommentShowDeleteListener
) :
    BaseQuickAdapter<BookReaderCommentBean>(context) {

    /**
     * Read only when a BookComment1 holder is created, so it must be assigned before those rows
     * are first laid out. Rows created earlier keep whatever was set at that time, and
     * BookComment2 rows never receive it.
     */
    var onClickItemView: ((view: View, item: BookReaderCommentBean)->Unit)? = null

    /**
     * Only rows whose view is a BookCommentView receive the bean; any other row, such as an
     * inflated layout, is left exactly as it was created.
     */
    override fun convert(holder: BaseViewHolder?, bean: BookReaderCommentBean?, position: Int) {
        val view = (holder as BaseViewHolder).convertView
        (view as? BookCommentView)?.setData(bean!!)
    }

    /**
     * The type comes straight from the bean, so each item in data must carry one of the codes
     * handled in onCreateDefViewHolder or it ends up in the base adapter's default holder.
     */
    override fun getDefItemViewType(position: Int): Int {
        return data[position].viewType
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (viewType) {
            123 -> {
                val view =
                    wrapItemView(BookCommentHeader(parent.context))
                return BaseViewHolder(view)
            }
            124 -> {
                val view = BookCommentEmpty(parent.context)
                view.setOpenCommentInput(listener)
                return BaseViewHolder(wrapItemView(view))
            }
            125 -> {
                // Inflated against the parent with attachToRoot false, so the layout keeps the
                // layout params from its own XML instead of going through wrapItemView.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reader_comment_dialog_line1, parent, false)
                return BaseViewHolder(view)
            }
            126 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reader_comment_dialog_line2, parent, false)
                return BaseViewHolder(view)
            }
            127 -> {
                val view = BookComment1(context)
                view!!.setOpenCommentInput(listener)
                view.setBookCommentPraiseListener(praiseListener)
                view!!.setListener(deleteListener)
                onClickItemView?.let {
                    view.setOnClickItemView(it)
                }
                return BaseViewHolder(wrapItemView(view))
            }
            128 -> {
                val view = BookComment2(context)
                view!!.setOpenCommentInput(listener)
                view.setBookCommentPraiseListener(praiseListener)
                view!!.setListener(deleteListener)
                return BaseViewHolder(wrapItemView(view))
            }
            129 -> {
                val view = BookCommentAll(parent.context)
                view!!.setListener(expandAllCommentListener)
                return BaseViewHolder(wrapItemView(view))
            }
            130 -> {
                val view = BookCommentExpandMore(parent.context)
                view!!.setListener(expandCommentListener)
                return BaseViewHolder(wrapItemView(view))
            }
            131 -> {
                val view = BookCommentSay(parent.context)
                view!!.setOpenCommentInput(listener)
                return BaseViewHolder(wrapItemView(view))
            }
            132 -> {
                return BaseViewHolder(wrapItemView(
                    BookCommentParagraphText(
                        parent.context
                    )
                ))
            }
            133 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_book_comment_no_more, parent, false)
                return BaseViewHolder(view)
            }
        }
        // Any viewType not matched above reaches the base adapter's holder, which is built from
        // attachLayoutRes.
        return super.onCreateDefViewHolder(parent, viewType)
    }

    // 宽度撑满父布局，高度随内容
    private fun wrapItemView(view: View): View {
        view.layoutParams = ViewGroup.LayoutParams(-1, -2)
        return view
    }

    override fun attachLayoutRes(): Int {
        return R.layout.item_reader_comment_dialog_line2
    }

}
