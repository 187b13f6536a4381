package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import sjj.alog.Log

/** Logs a first-level comment whose replies failed to load; the error then fails its paragraph. */
class Lv1ListErrorHandler(
    private val lv1: BookCommentBean,
    private val paragraphContent: BookCommentBean,
    private val lv1ListRequest: List<Observable<List<BookCommentBean>>>
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("内容${paragraphContent.id} 1级评论${lv1.id}的2级评论列表获取失败", t)
    }
}
