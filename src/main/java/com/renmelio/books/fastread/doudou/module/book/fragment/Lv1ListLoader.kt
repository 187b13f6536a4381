package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentFillingDataKt.fillingData
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * One first-level comment's group in the paragraph list: the comment, its first replies (on the
 * paragraph's place), then a row with the number of replies left.
 */
class Lv1ListLoader(
    private val lv1: BookCommentBean,
    private val paragraphContent: BookCommentBean,
    private val lv1ListRequest: List<Observable<List<BookCommentBean>>>
) : Function<BaseResult<List<BookCommentBean>>, List<BookCommentBean>> {

    override fun apply(lv2CommentList: BaseResult<List<BookCommentBean>>): List<BookCommentBean> {
        fillingData(lv2CommentList, BookCommentBean.VIEW_TYPE_COMMENT_LV2)
        val list = lv2CommentList.data().toMutableList()
        list.forEach {
            it.content_id = paragraphContent.content_id
            it.paragraph = paragraphContent.paragraph
            it.paragraph_index = paragraphContent.paragraph_index
        }
        if (lv2CommentList.result.next_redis_pos != "0" && list.isNotEmpty()) {
            // Two replies were asked for, so the rest is the total less 2.
            val more = list.last().copy(BookCommentBean.VIEW_TYPE_COMMENT_EXPAND)
            more.remaining_num = more.total_num.toInt() - 2
            if (more.remaining_num > 0) {
                list.add(more)
            }
        }
        list.add(0, lv1)
        return list
    }
}
