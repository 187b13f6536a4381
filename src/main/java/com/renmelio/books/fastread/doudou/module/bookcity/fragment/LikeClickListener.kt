/*
 * Sends a like request for a comment when its button is tapped; LikeSuccessConsumer applies the
 * result using this listener's adapter and item, and LikeErrorConsumer reports failures.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.view.View
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices
import com.renmelio.common.fastread.doudou.common.util.FastClick

/**
 * 评论点赞按钮点击
 */
class LikeClickListener(
    val adapter: AudioBookCommentFragment.Adapter,
    val item: AudioBookCommentBean
):View.OnClickListener{
    override fun onClick(v: View) {
        // Taps that are too quick send no request.
        if (FastClick.isFast(v)) {
            return
        }
        BookCityServices.get()
            .getAudioBookLike(item.book_id, item.id)
            .compose(adapter.context.asyncRequest())
            .subscribe(LikeSuccessConsumer(this), LikeErrorConsumer)
    }
}
