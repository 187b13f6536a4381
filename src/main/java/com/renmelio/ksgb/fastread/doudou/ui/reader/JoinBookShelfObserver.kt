/*
 * Receives a JSON string from an RxJava stream, parses it into a join-book response and posts a
 * ShelfEvent on the default EventBus chosen by its join type. Subscription, completion and errors
 * are ignored.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

import com.google.gson.Gson
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo
import com.renmelio.ksgb.fastread.model.reader.JoinBookResponseBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class JoinBookShelfObserver : Observer<String> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: String) {
        val bean = Gson().fromJson(t, JoinBookResponseBean::class.java)
        // A join_type of "0" posts event code 11 with no payload, and "1" posts code 9 carrying a
        // BookInfo with only book_id set; any other value posts nothing.
        if (bean.source.join_type == "0") {
            EventBus.getDefault().post(ShelfEvent(11))
        } else if (bean.source.join_type == "1") {
            val shelfEvent = ShelfEvent(9)
            val bookInfo = BookInfo()
            bookInfo.book_id = "${bean.source.book_id}"
            shelfEvent.obj = bookInfo
            EventBus.getDefault().post(shelfEvent)
        }
    }

    override fun onError(e: Throwable) {
    }

}
