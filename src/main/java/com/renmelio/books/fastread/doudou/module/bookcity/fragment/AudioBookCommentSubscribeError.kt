package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import io.reactivex.functions.Consumer

import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

import sjj.alog.Log

internal object AudioBookCommentSubscribeError : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // On failure the page number is not advanced, so the next load-more asks for the same
        // page.
        Log.e("有声小说评论加载失败 $e", e)
        ToastUtil.showMessage(e.message())
    }
}
