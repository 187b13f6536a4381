/*
 * Maps one page of second-level replies for a first-level comment. Each reply is tagged LV2 and
 * stamped with the paragraph fields from the context. When more pages exist, an expand entry is
 * appended. The first-level comment is put at the front. The list from the response is changed in
 * place and returned.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import io.reactivex.functions.Function
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentFillingDataKt.fillingData
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult

class ParagraphCommentLv2Mapper(
    private val lv1Comment: BookCommentBean,
    private val context: ParagraphCommentMore1Context,
    private val lv1Inlined: List<BookCommentBean>
) :
    Function<BaseResult<MutableList<BookCommentBean>>, MutableList<BookCommentBean>> {

    override fun apply(lv2CommentList: BaseResult<MutableList<BookCommentBean>>): MutableList<BookCommentBean> {
        fillingData(lv2CommentList, BookCommentBean.VIEW_TYPE_COMMENT_LV2)
        val list = lv2CommentList.data()
        list.forEach {
            it.content_id = context.paragraphContent.content_id
            it.paragraph = context.paragraphContent.paragraph
            it.paragraph_index = context.paragraphContent.paragraph_index
        }
        // The expand entry is added only when more pages exist and at least one reply came back,
        // since it is copied from the last reply.
        if (lv2CommentList.result.next_redis_pos != "0") {
            if (list.isNotEmpty()) {
                val more = list.last().copy(BookCommentBean.VIEW_TYPE_COMMENT_EXPAND)
                // Example: total_num 7 gives remaining_num 5. A total_num of 2 or less adds
                // nothing.
                if (more.total_num.toInt() > 2) {
                    more.remaining_num = more.total_num.toInt() - 2
                    list.add(more)
                }
            }
        }
        // Inserted last so that the first-level comment is not restamped by the loop above.
        list.add(0, lv1Comment)
        return list
    }
}
