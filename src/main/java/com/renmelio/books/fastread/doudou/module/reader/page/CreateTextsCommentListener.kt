/*
 * Turns a comment gesture on a page's text into a BookCommentBean. It shows the bean in the
 * loader's comment popup.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import com.jaeger.library.OnCommentListener
import com.jaeger.library.SelectionInfo
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.reader.utils.ParagraphIndexsKt.getParagraph
import com.renmelio.books.fastread.doudou.module.reader.view.Pop

internal class CreateTextsCommentListener(val outer: CreateTextsAction) : OnCommentListener {
    override fun onComment(text: SelectionInfo) {
        val book_id = outer.loader.mBookId
        val content_id = outer.chapter.content_id
        var paragraph: String
        var paragraph_index: String
        // If there is no paragraph index, or no paragraph is found at the page's start offset, the
        // whole page text is used and the index is "1".
        if (outer.paragraphIndex?.let { getParagraph(it, outer.textStart) } == null) {
            paragraph = outer.text.toString()
            paragraph_index = "1"
        } else {
            // Adding text.mStart moves the lookup to the selection start within the page.
            getParagraph(outer.paragraphIndex!!, text.mStart + outer.textStart)!!.apply {
                // trimStart and trimEnd are offsets into the full chapter text, not into the page
                // text, so completeText is sliced here.
                paragraph=outer.completeText.subSequence(trimStart,trimEnd).toString()
                paragraph_index=index.toString()
            }
        }
        val item = BookCommentBean()
        item.book_id = book_id
        item.comment_type = "1"
        item.content_id = content_id
        item.paragraph = paragraph
        item.paragraph_index = paragraph_index
        // If commentInput is null or returns null, no popup is shown and the comment is only
        // logged.
        outer.loader.commentInput?.invoke()?.show(Pop.Data(item.id, item.nickname, item))
        sjj.alog.Log.i("评论选中 $text paragraph:$paragraph content_id:$content_id paragraph_index:$paragraph_index")
    }
}
