/*
 * Appends a fetched comment page to the adapter, leaving out the comment with the fragment's
 * audioCommentId, then either marks the list as complete or advances params.page for the next
 * request.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import io.reactivex.functions.Consumer

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult

internal class AudioBookCommentSubscribeNext(private val loadMore: AudioBookCommentLoadMore) :
    Consumer<BaseResult<MutableList<AudioBookCommentBean>>> {
    override fun accept(result: BaseResult<MutableList<AudioBookCommentBean>>) {
        val list = result.data()
        // Leave out the comment whose id matches audioCommentId
        list.removeAll { commentBean -> commentBean.id == loadMore.fragment.audioCommentId }
        loadMore.fragment.adapter.getData().addAll(list)
        loadMore.fragment.adapter.loadComplete()
        // With total_page 3, a response for page 3 ends loading, while a response for page 2 moves
        // params.page to 3 and keeps load-more enabled.
        if (result.result.total_page <= loadMore.fragment.params.page) {
            loadMore.fragment.adapter.noMoreData()
        } else {
            loadMore.fragment.params.page++
            loadMore.fragment.adapter.setIsNoMoreData(false)
            loadMore.fragment.adapter.enableLoadMore(true)
        }
        loadMore.fragment.adapter.notifyDataSetChanged()
    }
}
