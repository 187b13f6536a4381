/*
 * Deletes one book comment through BookService when invoked with its bean, showing the fragment's
 * loading indicator for the length of the request and reporting the result by toast.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import io.reactivex.functions.Consumer

class DeleteBookCommentAction(private val fragment: ParagraphCommentFragment) :
    (BookCommentBean) -> Unit {
    override fun invoke(bookCommentBean: BookCommentBean) {
        // Loading is shown before the request and dismissed on both the success path and the
        // failure path.
        fragment.showLoading("")
        RetrofitHelper.getInstance().createService(BookService::class.java)
            .deleteBookComment(bookCommentBean.id)
            .compose(fragment.asyncRequest())
            .subscribe(Consumer<BaseResult<Any>> {
                it.data()
                fragment.dismissLoading()
                ToastUtil.showMessage("评论删除成功")
                // The fragment's initData runs only after a successful delete; a failure leaves
                // the current list as it is.
                fragment.initData()
            }, Consumer<Throwable> {
                fragment.dismissLoading()
                ToastUtil.showMessage(it.message("评论删除失败"))
            })
    }
}
