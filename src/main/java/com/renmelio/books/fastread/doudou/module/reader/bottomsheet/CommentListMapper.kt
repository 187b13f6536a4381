/*
 * Turns one page of level-one comments into an Observable that emits one flat list. Each level-one
 * comment gets the dialog's content and paragraph fields, and one reply request is built per
 * comment. CommentListConsumer reshapes each reply page, and zip joins the pages through
 * CommentListFlatten. The fields must be set before the requests are built, because each request
 * reads content_id and paragraph_index from the comment.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.Observable
import io.reactivex.functions.Function
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ParagraphCommentListParams
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentFillingDataKt.fillingData
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult

/**
 * 获取一级评论后 为每条一级评论加载二级评论 再合并成一个列表
 */
class CommentListMapper(
        val fragment: BookReaderCommentDialogFragment,
        private val bookService: BookService
) : Function<BaseResult<MutableList<BookCommentBean>>, Observable<MutableList<BookCommentBean>>> {
    override fun apply(lv1CommentList: BaseResult<MutableList<BookCommentBean>>): Observable<MutableList<BookCommentBean>> {
        fillingData(lv1CommentList, BookCommentBean.VIEW_TYPE_COMMENT_LV1)
        lv1CommentList.data().forEach {
            it.content_id = fragment.content_id
            it.paragraph = fragment.paragraph
            it.paragraph_index = fragment.paragraph_index
        }
        //转成观察者
        val replyRequests = lv1CommentList.data().map { lv1 ->
            bookService.getBookParagraphCommentList(
                    ParagraphCommentListParams(
                            lv1.book_id,
                            lv1.content_id,
                            lv1.paragraph_index,
                            lv1.id,
                            "0",
                            "2"
                    )
            ).doOnNext(CommentListConsumer(lv1, this))
        }
        // Zip waits for every reply request, so one failure fails the whole list. An empty
        // level-one page gives an Observable that completes without emitting.
        return Observable.zip(replyRequests, CommentListFlatten)
    }
}
