package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import io.reactivex.functions.Function

/** Joins the further comments' groups in their order into one list. */
object GetMore1Combiner : Function<Array<Any>, List<BookCommentBean>> {
    override fun apply(groups: Array<Any>): List<BookCommentBean> {
        val all = mutableListOf<BookCommentBean>()
        groups.forEach {
            @Suppress("UNCHECKED_CAST")
            all.addAll(it as List<BookCommentBean>)
        }
        return all
    }
}
