/*
 * Maps one reply page of a level-one comment into the group shown for it. The group holds the
 * parent comment first, then the replies tagged as level two, then an optional expand entry.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.functions.Function
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentFillingDataKt.fillingData
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult

/**
 * 获取评论的更多二级评论 mapper
 * 这个是第一页的 2 个二级评论获取后做叠加成二级评论大列表的 mapper
 */
class GetMore1Lv2Mapper(private val lv1Comment: BookCommentBean)
    : Function<BaseResult<MutableList<BookCommentBean>>, MutableList<BookCommentBean>> {
    override fun apply(lv2CommentList: BaseResult<MutableList<BookCommentBean>>): MutableList<BookCommentBean> {
        fillingData(lv2CommentList, BookCommentBean.VIEW_TYPE_COMMENT_LV2)
        val list = lv2CommentList.data()
        // 判断是否有下一页了
        if (lv2CommentList.result.next_redis_pos != "0") {
            // Unlike CommentListConsumer, this builds the expand entry only from a real reply,
            // because the parent is added after this check.
            if (!list.isEmpty()){
                //获取最后一个
                val more = list.last().copy(BookCommentBean.VIEW_TYPE_COMMENT_EXPAND)
                //因为是加载更多的按钮和显示 还有多少条评论 隐藏了首两条 所以总数需要减 2
                more.remaining_num = more.total_num.toInt() - 2
                // Example: total_num "7" gives 5, so the entry is added. "1" or "2" gives a value
                // of 0 or less, so it is skipped.
                if (more.remaining_num > 0){
                    list.add(more)
                }
            }
        }
        list.add(0, lv1Comment)
        return list
    }
}
