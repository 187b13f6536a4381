package com.renmelio.books.fastread.doudou.module.bookcity.view

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.reader.view.Pop

/**
 * The comment input of the book comment page: shown for the comment answered, it hands the typed
 * text with that comment to its send listener.
 */
class BookCommentInput(activity: FragmentActivity, owner: LifecycleOwner) {

    interface SendClickListener {
        fun onClick(input: BookCommentInput, bean: BookCommentBean, comment: String)
    }

    var sendClickListener: SendClickListener? = null

    private val pop = Pop<BookCommentBean>(activity, owner).apply {
        sendClickListener = Pop.SendClickListener { _, data, comment ->
            data.ext?.let { this@BookCommentInput.sendClickListener?.onClick(this@BookCommentInput, it, comment) }
        }
    }

    fun show(bean: BookCommentBean) = pop.show(Pop.Data(bean.id, bean.nickname, bean))

    fun cleanInputText() = pop.cleanInputText()

    fun dismiss() = pop.dismiss()
}
