/*
 * Handles the comment action on selected text. For a logged-in user, it builds a BookCommentBean
 * for the selected paragraph and shows it in the loader's comment input popup. Other users are
 * sent to the login screen instead.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page

import android.content.Intent
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.OnCommentListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.SelectionInfo
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ParagraphIndexsKt.getParagraph
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop

class TextCommentListener(private val owner: TextCreateLambda) : OnCommentListener {
    override fun onComment(info: SelectionInfo) {
        if (UserUtils.isLogin()) {
            val content_id = owner.chapter.content_id
            var paragraph: String
            var paragraph_index: String
            // This is null when there is no paragraph index or no paragraph is found at the page
            // start. In that case the comment covers the whole page text as paragraph 1.
            val curragraph = owner.paragraphIndex?.let { getParagraph(it, owner.textStart) }
            if (curragraph == null) {
                paragraph = owner.text.toString()
                paragraph_index = "1"
            } else {
                // Selection offsets are relative to the page, so adding textStart gives an offset
                // in completeText. For example, a selection at 10 on a page starting at 500 looks
                // up offset 510. The paragraph's trimmed bounds are then cut from completeText.
                val pg = getParagraph(owner.paragraphIndex!!, info.mStart + owner.textStart)
                paragraph = owner.completeText.subSequence(pg.trimStart, pg.trimEnd).toString()
                paragraph_index = pg.index.toString()
            }
            BookCommentBean().also {
                it.book_id = owner.loader.mBookId
                it.comment_type = "1"
                it.content_id = content_id
                it.paragraph = paragraph
                it.paragraph_index = paragraph_index
                // If no comment input is set, the bean is built but nothing is shown.
                owner.loader.commentInput?.invoke()?.show(Pop.Data(it.id, it.nickname, it))
            }
            LogUtils.logi("评论选中 $info paragraph:$paragraph content_id:$content_id paragraph_index:$paragraph_index")
        } else
            with(owner.loader.context) {
                startActivity(Intent(this, FlashLoginActivity::class.java))
            }
    }
}
