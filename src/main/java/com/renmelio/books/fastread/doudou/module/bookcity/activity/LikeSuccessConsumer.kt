/*
 * Applies a successful like to the local comment item without refetching it. It marks the item
 * liked, raises its count and redraws the list.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import io.reactivex.functions.Consumer
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookCommentBean
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult

class LikeSuccessConsumer(private val listener: LikeClickListener) : Consumer<BaseResult<AnchorPushBookCommentBean>> {

    /**
     * The response body is not read, and the new count is derived locally.
     */
    override fun accept(result: BaseResult<AnchorPushBookCommentBean>) {
        listener.item.is_like = "1"
        // The count is kept as a string, so "12" becomes "13". Text that fails to parse, such as
        // an empty string, falls back to "1".
        try {
            listener.item.total_like_num = (listener.item.total_like_num.toInt() + 1).toString()
        } catch (e: Exception) {
            listener.item.total_like_num = "1"
        }
        listener.adapter.notifyDataSetChanged()
    }

}
