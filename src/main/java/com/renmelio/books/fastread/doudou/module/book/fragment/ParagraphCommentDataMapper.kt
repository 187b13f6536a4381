/*
 * Converts a paragraph-comment response into one flat list for display, using chained network
 * calls. For each paragraph item it fetches up to 2 first-level comments, then for each of those
 * it fetches up to 2 replies, which pass through Lv1ListLoader and Lv1ListErrorHandler. Each
 * paragraph's pieces are zipped into one ordered group. ParagraphCommentListMerger then joins the
 * groups in paragraph order.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import io.reactivex.Observable
import io.reactivex.functions.Function
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ParagraphCommentListParams
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentFillingDataKt.fillingData
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import sjj.alog.Log

class ParagraphCommentDataMapper(private val bookService: BookService) :
    Function<BaseResult<List<BookCommentBean>>, Observable<List<BookCommentBean>>> {

    override fun apply(commentContent: BaseResult<List<BookCommentBean>>): Observable<List<BookCommentBean>> {
        // Tags the paragraph items with the paragraph view type before they are logged and
        // expanded.
        fillingData(commentContent, BookCommentBean.VIEW_TYPE_COMMENT_PARAGRAPH)
        Log.i("内容列表数量：${commentContent.data().size}")
        /**
         * 获取片段的前2条1级评论
         */
        val commentList = commentContent.data().map { b ->
            bookService.getBookParagraphCommentList(
                ParagraphCommentListParams(
                    book_id = b.book_id,
                    content_id = b.content_id,
                    paragraph_index = b.paragraph_index,
                    show_children = "0",
                    limit = "2"
                )
            ).flatMap {
                Log.i("内容${b.id} 1级评论列表数量：${it.data().size}")
                fillingData(it, BookCommentBean.VIEW_TYPE_COMMENT_LV1)
                // The paragraph fields are copied onto each first-level comment because the reply
                // request below reads content_id and paragraph_index from that comment.
                it.data().forEach { inline->
                    inline.content_id = b.content_id
                    inline.paragraph = b.paragraph
                    inline.paragraph_index = b.paragraph_index
                }
                val lv1ListRequest = mutableListOf<Observable<List<BookCommentBean>>>()

                it.data().forEach { lv1 ->
                    lv1ListRequest.add(
                        bookService.getBookParagraphCommentList(
                            ParagraphCommentListParams(
                                book_id = lv1.book_id,
                                content_id = lv1.content_id,
                                paragraph_index = lv1.paragraph_index,
                                comment_id = lv1.id,
                                show_children = "0",
                                limit = "2"
                            )
                        ).map(
                            Lv1ListLoader(lv1, b, lv1ListRequest)
                        ).doOnError(
                            Lv1ListErrorHandler(lv1, b, lv1ListRequest)
                        )
                    )
                }

                /**
                 * 是否有更多1级评论
                 */
                if (it.result.next_redis_pos != "0") {
                    // Reads first(), so this branch relies on the first-level list being
                    // non-empty.
                    val remainingCommentsContainer = it.data().first().copy(BookCommentBean.VIEW_TYPE_COMMENT_ALL)
                    remainingCommentsContainer.remaining_num =
                        it.result.total_num.toInt() - 2
                    if (remainingCommentsContainer.remaining_num > 0) {
                        lv1ListRequest.add(Observable.just(listOf(remainingCommentsContainer)))
                    }
                }

                // Zipping an empty source list emits nothing, which would also stop the outer zip
                // from emitting. A single empty placeholder keeps one emission.
                if (lv1ListRequest.isEmpty()) {
                    lv1ListRequest.add(Observable.just(emptyList<BookCommentBean>()))
                }

                // Zip waits for every request and keeps list order. The result is the paragraph
                // item, then each first-level group, then the "view all" entry if one was added.
                Observable.zip(lv1ListRequest) { arrayOfAnys ->
                    val merge = mutableListOf<BookCommentBean>()
                    merge.add(b)
                    merge.addAll(arrayOfAnys.flatMap { lv1List -> lv1List as List<BookCommentBean> })
                    // Appends a copy of the last item, retyped as LINE_2, to close this
                    // paragraph's group.
                    val more = merge.last().copy(BookCommentBean.VIEW_TYPE_COMMENT_LINE_2)
                    merge.add(more)
                    merge
                }
            }.doOnError {
                Log.e("内容${b.id}对应1级评论列表获取失败")
            }
        }
        return Observable.zip(commentList, ParagraphCommentListMerger())
    }
}
