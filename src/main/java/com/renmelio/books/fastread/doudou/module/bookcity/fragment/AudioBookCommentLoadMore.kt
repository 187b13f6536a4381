package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import a.a.e.a.b_2

import com.dl7.recycler.b.e_2
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices

internal class AudioBookCommentLoadMore(val fragment: AudioBookCommentFragment) : e_2 {
    override fun onLoadMore() {
        b_2.a(fragment.initDataDispose, null)
        // Sends the shared fragment.params, whose page number the success handler raises only
        // after a page arrives with more remaining.
        val disposable = BookCityServices.get().getAudioBookComment(fragment.params)
            .a(fragment.asyncRequest())
            .a(
                AudioBookCommentSubscribeNext(this),
                AudioBookCommentSubscribeError
            )
        b_2.a(fragment.moreDataDispose, disposable)
    }
}
