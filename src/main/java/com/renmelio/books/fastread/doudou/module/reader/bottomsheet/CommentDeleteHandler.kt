/*
 * Deletes a reader comment on the server when this function is invoked with a comment bean. The
 * handler puts the fragment into its loading state, then sends the delete request for the bean's
 * id. The request is composed with untilDestroy on the same fragment. Its outcome goes to the
 * success or error consumer, and both receive that fragment.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.untilDestroy

internal class CommentDeleteHandler(val fragment: BookReaderCommentDialogFragment) : (BookCommentBean) -> Unit {
  override fun invoke(bookCommentBean: BookCommentBean) {
    // The loading state is shown before the request is built. This means it is already visible
    // when either consumer runs.
    fragment.showLoading("")
    RetrofitHelper.getInstance()
        .createService(BookService::class.java)
        .deleteBookComment(bookCommentBean.id)
        .compose(untilDestroy(fragment))
        .subscribe(
            DeleteCommentSuccessConsumer(fragment, bookCommentBean),
            DeleteCommentErrorConsumer(fragment)
        )
  }
}
