/*
 * Opens the comment input popup for replying to an existing comment, using only that comment's id.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.utils.OpenCommentInputListener
import com.renmelio.books.fastread.doudou.module.reader.view.Pop

/**
 * 打开评论输入框
 */
class CommentInputOpener(private val pop: Pop<BookCommentBean>) : OpenCommentInputListener {
    override fun open(bean: BookCommentBean) {
        // Only the id is filled in, and the other two Pop.Data values stay null.
        pop.show(Pop.Data(bean.id,null,null))

    }
}
