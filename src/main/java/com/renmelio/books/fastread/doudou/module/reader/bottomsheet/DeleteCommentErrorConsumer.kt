/*
 * Error handler for comment deletion. It hides the dialog's loading state, then shows a toast
 * built by the message() helper, which is given the deletion-failed text.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.functions.Consumer
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

/**
 * 移除评论失败的 consumer
 */
class DeleteCommentErrorConsumer(private val fragment: BookReaderCommentDialogFragment) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        fragment.dismissLoading()
        ToastUtil.showMessage(e.message("评论删除失败"))
    }
}
