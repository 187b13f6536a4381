package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import io.reactivex.functions.Consumer

import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

import sjj.alog.Log

internal class AudioBookCommentSubscribeError(private val loadMore: AudioBookCommentLoadMore) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // On failure the page number is not advanced, so the next load-more asks for the same
        // page: the list leaves its loading state, and a tap on its load-more row asks again.
        Log.e("有声小说评论加载失败 $e", e)
        ToastUtil.showMessage(e.message())
        loadMore.fragment.adapter.loadAbnormal()
    }
}
