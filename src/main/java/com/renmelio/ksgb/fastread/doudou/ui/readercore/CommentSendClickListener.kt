/*
 * Handles the send action of the comment pop-up. It builds a save-comment request from the
 * pop-up's attached data and the typed text, then posts it through the book service. On success it
 * updates the reader and closes the input. The loading indicator is shown before the request and
 * hidden on both success and failure.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.annotation.SuppressLint
import io.reactivex.functions.Consumer
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.BookCommentEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop

/**
 * 评论弹窗点击事件
 *
 */
class CommentSendClickListener(private val activity: AdBookReaderActivity) : Pop.SendClickListener<BookCommentBean> {
    @SuppressLint("CheckResult")
    override fun onClick(input: Pop<BookCommentBean>, popData: Pop.Data<BookCommentBean>, comment: String) {
        val popExt = popData.ext
        activity.showLoading("")
        val requestBean = SaveBookCommentRequestBean()
        popExt?.let {
            requestBean.book_id = it.book_id
            requestBean.content_id = it.content_id
            requestBean.paragraph = it.paragraph
            requestBean.paragraph_index = it.paragraph_index
        } ?: throw NullPointerException()
        requestBean.content = comment
        RetrofitHelper
            .getInstance()
            .createService(BookService::class.java)
            .addBookComment(requestBean)
            .compose(activity.asyncRequest())
            .subscribe(Consumer {
                val bookCommentBean = it.data()
                // Only a comment_type of "1" (paragraph comment) is forwarded to the reader as a
                // paragraph comment event. Other types still clear the input, close the pop-up and
                // show the success toast.
                if ("1" == bookCommentBean.comment_type) {// 段落评论
                    activity.handleChapterParagraphCommentEvent(BookCommentEvent(true, false, bookCommentBean))
                }
                input.cleanInputText()
                activity.commentInput?.dismiss()
                ToastUtil.showMessage("评论发布成功");
                activity.dismissLoading()
            }, Consumer {
                // On error the typed text and the pop-up are left as they are, so the same comment
                // can be sent again.
                activity.dismissLoading()
                ToastUtil.showMessage("网络不给力")
            })
    }
}
