/*
 * Handles one reply page fetched for a level-one comment inside CommentListMapper's zip. It tags
 * the replies as level two and gives them the dialog's content and paragraph fields, puts the
 * parent comment first, and may add an expand entry. It runs as doOnNext, so it edits the result
 * in place before CommentListFlatten reads data() from that same result.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.functions.Consumer
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentFillingDataKt.fillingData
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult

/**
 * 获取评论列表 consumer
 */
class CommentListConsumer(
        private val lv1Comment: BookCommentBean,
        private val mapper: CommentListMapper
) : Consumer<BaseResult<MutableList<BookCommentBean>>> {
    override fun accept(result: BaseResult<MutableList<BookCommentBean>>) {
        fillingData(result, BookCommentBean.VIEW_TYPE_COMMENT_LV2)
        val list = result.data()
        list.forEach {
            it.content_id = mapper.fragment.content_id
            it.paragraph = mapper.fragment.paragraph
            it.paragraph_index = mapper.fragment.paragraph_index
        }
        // The parent is inserted before the expand check, so when there are no replies,
        // list.last() is the parent comment itself.
        list.add(0, lv1Comment)
        if (result.result.next_redis_pos != "0") {
            //获取最后一个
            val more = list.last().copy(BookCommentBean.VIEW_TYPE_COMMENT_EXPAND)
            //因为是加载更多的按钮和显示 还有多少条评论 隐藏了首两条 所以总数需要减 2
            more.remaining_num = list.last().total_num.toInt() - 2
            // Example: total_num "5" gives 3, so an expand entry is added. "2" gives 0, so none is
            // added.
            if (more.remaining_num > 0) {
                list.add(more)
            }
        }
    }
}
