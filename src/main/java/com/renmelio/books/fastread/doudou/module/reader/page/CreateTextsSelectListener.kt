/*
 * When text on a page is selected, this logs an analytics event. It then opens the chapter error
 * feedback screen with the book id, the chapter's content id and the selected text.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import com.jaeger.library.OnSelectListener
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.ksgb.fastread.doudou.module.book.activity.ChapterErrorFeedbackActivity

internal class CreateTextsSelectListener(val outer: CreateTextsAction) : OnSelectListener {
    override fun onTextSelected(sequence: CharSequence) {
        AdPresenter.touTiaoEvent(
            "cbzfankui", "where",
            "read_detail",
            "act",
            "click")
        // If no stored info exists for this chapter index, an empty content id is passed instead.
        val item=SettingManager.getInstance().getSimpleChapterInfo(outer.loader.mBookId, outer.chapter.chapterIndex)
        ChapterErrorFeedbackActivity.a(outer.loader.context,outer.loader.mBookId,
            item?.content_id?:""
            ,
            0,sequence.toString())
    }
}
