/*
 * Handles a successful comment post by closing and clearing the input popup, showing a
 * confirmation toast, and posting an AudioBookCommentEvent for the stored id on the default
 * EventBus.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import io.reactivex.functions.Consumer
import com.renmelio.books.fastread.doudou.module.bookcity.event.AudioBookCommentEvent
import com.renmelio.books.fastread.doudou.module.reader.view.Pop
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import org.greenrobot.eventbus.EventBus

class CommentSuccessConsumer(
    private val input: Pop<*>,
    private val id: String
) : Consumer<BaseResult<String>> {
    override fun accept(result: BaseResult<String>) {
        // data() runs first, so if it throws, the popup stays open and no event is posted.
        val data = result.data()
        input.dismiss()
        input.cleanInputText()
        ToastUtil.showMessage("评论成功")
        EventBus.getDefault().post(AudioBookCommentEvent(id, 1, "1"))
    }
}
