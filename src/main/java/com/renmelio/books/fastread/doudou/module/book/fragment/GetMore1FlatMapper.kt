package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * A further first-level comment's replies turned into its group (the comment, its replies, the
 * rest-count row), on the place that GetMore1Mapper copied into the comment.
 */
class GetMore1FlatMapper(
    private val lv1: BookCommentBean,
    private val mapper: GetMore1Mapper,
    private val observables: List<Observable<List<BookCommentBean>>>
) : Function<BaseResult<MutableList<BookCommentBean>>, Observable<List<BookCommentBean>>> {
    override fun apply(lv2CommentList: BaseResult<MutableList<BookCommentBean>>): Observable<List<BookCommentBean>> {
        return Observable.just(ParagraphCommentLv2Mapper(lv1, ParagraphCommentMore1Context(lv1), listOf(lv1)).apply(lv2CommentList))
    }
}
