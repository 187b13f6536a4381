/*
 * Opens the book comment details screen for the book that an expanded comment belongs to. It picks
 * which tab to show from the comment's type.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.utils.ExpandAllCommentListener
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

internal object CommentExpandListener : ExpandAllCommentListener {
  override fun expand(bean: BookCommentBean) {
    ARouterUtils.toActivity(
        "/book/book_comment_details",
        mapOf(
            "show_index" to if (bean.comment_type == "1") "0" else "1",
            "book_id" to bean.book_id
        )
    )
  }
}
