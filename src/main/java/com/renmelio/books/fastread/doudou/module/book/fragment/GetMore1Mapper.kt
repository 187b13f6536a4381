/*
 * Turns a page of first-level paragraph comments into one stream that also carries each comment's
 * second-level replies and, when more remain, a trailing load-more item. Paragraph fields are
 * copied onto every first-level comment, one reply request is built per comment, and all resulting
 * observables are zipped by GetMore1Combiner in the order they were added.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ParagraphCommentListParams
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentFillingDataKt.fillingData
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import io.reactivex.Observable
import io.reactivex.functions.Function

class GetMore1Mapper(private val paragraphContent: BookCommentBean, private val bookService: BookService, private val num: Int) :
    Function<BaseResult<List<BookCommentBean>>, Observable<List<BookCommentBean>>> {

    override fun apply(lv1CommentList: BaseResult<List<BookCommentBean>>): Observable<List<BookCommentBean>> {
        fillingData(lv1CommentList, BookCommentBean.VIEW_TYPE_COMMENT_LV1)
        lv1CommentList.data().forEach {
            it.content_id = paragraphContent.content_id
            it.paragraph = paragraphContent.paragraph
            it.paragraph_index = paragraphContent.paragraph_index
        }
        val observables = ArrayList<Observable<List<BookCommentBean>>>()
        lv1CommentList.data().forEach {
            // Each reply request reads the content id and paragraph index copied in the loop
            // above, so that loop must run first.
            val getLv2Field = bookService.getBookParagraphCommentList(ParagraphCommentListParams(it.book_id, it.content_id, it.paragraph_index, it.id, "0", "2"))
                .flatMap(GetMore1FlatMapper(it, this, observables))

            observables.add(getLv2Field)
        }
        if(lv1CommentList.result.next_redis_pos != "0"){
            val item = lv1CommentList.data().last().copy(BookCommentBean.VIEW_TYPE_COMMENT_ALL).apply {
                // Example: a paragraph remaining_num of 10 and num of 3 give 7, so the load-more
                // item is added; 3 and 3 give 0 and it is dropped.
                this.remaining_num = paragraphContent.remaining_num - num
            }
            if(item.remaining_num>0){
                val loadMore = Observable.just(
                    listOf(item))
                observables.add(loadMore)
            }
        }
        // With no first-level comments and no load-more item, zip has no sources and completes
        // without emitting.
        return Observable.zip(observables, GetMore1Combiner)
    }
}
