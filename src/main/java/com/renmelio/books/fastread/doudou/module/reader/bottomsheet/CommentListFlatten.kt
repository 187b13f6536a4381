/*
 * Zip combiner for CommentListMapper. It casts each element back to a reply-page result and joins
 * their data lists in source order, so each parent is followed by its replies, one group after
 * another.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.functions.Function
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult

//使用 flatten 打散
object CommentListFlatten : Function<Array<Any>, MutableList<BookCommentBean>> {
    override fun apply(arrayOfAnys: Array<Any>): MutableList<BookCommentBean> {
        val collection = mutableListOf<BookCommentBean>()
        arrayOfAnys.forEach {
            collection.addAll((it as BaseResult<MutableList<BookCommentBean>>).data())
        }
        return collection
    }
}
