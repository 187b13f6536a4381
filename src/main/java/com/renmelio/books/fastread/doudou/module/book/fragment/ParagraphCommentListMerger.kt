/*
 * Flattens the per-paragraph comment lists that zip delivers as Array<Any> into one list, keeping
 * the order of the array.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import io.reactivex.functions.Function
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean

class ParagraphCommentListMerger : Function<Array<Any>, List<BookCommentBean>> {

    override fun apply(arrayOfAnys: Array<Any>): List<BookCommentBean> {
        val allComment = mutableListOf<BookCommentBean>()
        arrayOfAnys.forEach {
            // Every element is expected to be a List<BookCommentBean>. Any other type fails the
            // cast.
            allComment.addAll(it as List<BookCommentBean>)
        }
        return allComment
    }


}
