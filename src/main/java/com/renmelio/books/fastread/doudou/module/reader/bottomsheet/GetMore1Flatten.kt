/*
 * Zip combiner for GetMore1Mapper. Each element is already a list built by GetMore1Lv2Mapper, so
 * it is cast straight to a list and appended in source order, giving one flat list.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.functions.Function
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean

//使用 flatten 打散
internal object GetMore1Flatten
    : Function<Array<Any>, MutableList<BookCommentBean>> {
    override fun apply(arrayOfAnys: Array<Any>): MutableList<BookCommentBean> {
        val collection = mutableListOf<BookCommentBean>()
        arrayOfAnys.forEach {
            collection.addAll(it as MutableList<BookCommentBean>)
        }
        return collection
    }
}
