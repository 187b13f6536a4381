/*
 * Handles a tap on a comment's like control by sending a like request for that item.
 * LikeSuccessConsumer handles the reply by updating this listener's item and adapter.
 * LikeErrorConsumer handles a failure with a toast.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import android.view.View
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookCommentBean
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices
import com.renmelio.common.fastread.doudou.common.util.FastClick

class LikeClickListener(val adapter: AudioPlayerDetailsActivity.Adapter, val item: AnchorPushBookCommentBean) : View.OnClickListener {

    override fun onClick(v: View) {
        // Skips the request when FastClick.isFast reports true for this view.
        if (FastClick.isFast(v)) {
            return
        }
        // The request runs through the adapter context's asyncRequest transformer before it is
        // subscribed.
        BookCityServices.get().getAudioCommentLike(item.id).compose(adapter.context.asyncRequest()).subscribe(LikeSuccessConsumer(this), LikeErrorConsumer)
    }

}
