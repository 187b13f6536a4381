/*
 * Handles a failed comment request by logging the throwable and showing its extracted message as a
 * toast.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import io.reactivex.functions.Consumer
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import sjj.alog.Log

object CommentErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("评论失败 $e",e)
        ToastUtil.showMessage(e.message())
    }
}
