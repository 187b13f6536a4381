/*
 * Loads more level-one comments and the first reply page of each, then emits one flat list for
 * each level-one page. GetMore1Lv2Mapper turns each reply request into that comment's group. Zip
 * then joins the groups in level-one order through GetMore1Flatten. Unlike CommentListMapper, it
 * does not copy the dialog's content and paragraph fields onto the comments, so each request uses
 * the values the comments already carry.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.Observable
import io.reactivex.functions.Function
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ParagraphCommentListParams
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentFillingDataKt.fillingData
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import sjj.alog.Log

/**
 * 获取评论的更多一级评论 mapper
 */
class GetMore1Mapper(private val bookService: BookService) :
        Function<BaseResult<MutableList<BookCommentBean>>, Observable<MutableList<BookCommentBean>>> {
    override fun apply(lv1CommentList: BaseResult<MutableList<BookCommentBean>>): Observable<MutableList<BookCommentBean>> {
        fillingData(lv1CommentList, BookCommentBean.VIEW_TYPE_COMMENT_LV1)
        Log.e("获取一级短评 ${lv1CommentList.data()}")
        val replyRequests = mutableListOf<Observable<MutableList<BookCommentBean>>>()
        lv1CommentList.data().forEach {
            val observable = bookService.getBookParagraphCommentList(
                    ParagraphCommentListParams(
                            it.book_id,
                            it.content_id,
                            it.paragraph_index,
                            it.id,
                            "0",
                            "2"
                    )
            ).map(GetMore1Lv2Mapper(it))
            replyRequests.add(observable)
        }
        // Every request must succeed before a list is emitted. An empty page completes without
        // emitting.
        return Observable.zip(replyRequests, GetMore1Flatten)
    }
}
