package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams

/**
 * Asks for the comments on a paragraph of a chapter (with comment_id, the replies to that
 * comment): show_children "0" leaves out nested replies, limit caps how many come back.
 */
class ParagraphCommentListParams(
    var book_id: String? = null,
    var content_id: String? = null,
    var paragraph_index: String? = null,
    var comment_id: String? = null,
    var show_children: String? = null,
    var limit: String? = null
)
