/*
 * A stateless singleton that fulfils the expand-all comment callback but ignores the comment bean
 * passed to it.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.utils.ExpandAllCommentListener

object BookCommentExpandListener : ExpandAllCommentListener {
    override fun expand(bean: BookCommentBean) {
        // Expanding needs no extra handling here
    }
}
