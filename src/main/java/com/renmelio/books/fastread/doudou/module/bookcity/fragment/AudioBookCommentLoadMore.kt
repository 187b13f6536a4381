/*
 * On load-more, cancels any running initial load, fetches the comment page named by
 * fragment.params, and routes the result to the Next and Error consumers.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import io.reactivex.internal.disposables.DisposableHelper

import com.dl7.recycler.listener.OnRequestDataListener
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices

internal class AudioBookCommentLoadMore(val fragment: AudioBookCommentFragment) : OnRequestDataListener {
    override fun onLoadMore() {
        // Disposes an initial load that is still running, so its result cannot arrive after this
        // page.
        DisposableHelper.set(fragment.initDataDispose, null)
        val disposable = BookCityServices.get().getAudioBookComment(fragment.params)
            .compose(fragment.asyncRequest())
            .subscribe(
                AudioBookCommentSubscribeNext(this),
                AudioBookCommentSubscribeError(this)
            )
        // Storing the new request here also disposes any earlier load-more request still in
        // flight.
        DisposableHelper.set(fragment.moreDataDispose, disposable)
    }
}
