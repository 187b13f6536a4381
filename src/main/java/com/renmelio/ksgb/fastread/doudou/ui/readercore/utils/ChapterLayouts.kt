/*
 * Builds the laid-out title and body for one chapter. It checks that the page loader holds the
 * chapter's data and reads the whole chapter text through the loader's reader. The text is turned
 * into styled HTML and typeset by the loader into paragraphs, and both title and body are laid out
 * with createLayoutTextView. Missing data, a missing chapter or a missing reader yields null, and
 * the reader is closed whether layout succeeds or throws.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils

import android.text.Html
import android.text.SpannableStringBuilder
import com.alibaba.fastjson.util.IOUtils
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.DisPlayParams
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.Texts
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtChapter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.CommentIconsKt.setCommentIcon
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.TextLayoutsKt.createLayoutTextView

/**
 * 章节布局
 *
 */
class ChapterLayouts constructor(val pageLoader: PageLoader) {

    /**
     * There is no caching; each call rebuilds the layout.
     */
    fun getChapterLayout(bookId: String, position: Int): ChapterLayout? {
        return createChapterLayout(bookId, position)
    }

    fun createChapterLayout(bookId: String, chapterPos: Int): ChapterLayout? {
        //检查是否有本地书目章节内容
        if (!pageLoader.hasChapterData(bookId, chapterPos)) {
            // The new Exception is passed only so that the log carries the caller's stack.
            LogUtils.logd("dev@@@","本地书籍章节内容不存在 mBookId："+ bookId + " chapterPos:"+chapterPos, Exception())
            return null
        }

        LogUtils.logd("dev@@@","获取章节内容 chapterPos:"+chapterPos)

        var titleTxp: Texts? = null
        var titleSpanew: SpannableStringBuilder?=null
        val txtChapter: TxtChapter = pageLoader.getTxtChapter(chapterPos) ?: return null
        LogUtils.logd("dev@@@","获取章节的文本流 chapterPos:"+chapterPos)

        val bfReader = pageLoader.getChapterReader(txtChapter) ?: return null
        try {
            //获取章节标题
            if (txtChapter.title?.isNotEmpty() == true) {
                titleSpanew = SpannableStringBuilder(txtChapter.title)

                LogUtils.logd("dev@@@","插入段评标签"+txtChapter.title)
                //插入评论icon
                setCommentIcon(pageLoader.context, titleSpanew, txtChapter, pageLoader.titleTextSize, pageLoader.tipTextColor, 0, txtChapter.title)
                titleTxp = createLayoutTextView(pageLoader.context, DisPlayParams.INSTANCE,pageLoader.titleTextSize, titleSpanew)
            }


            //获取书籍内容
            //去掉首尾空白字符
            var content: String = bfReader.readText().trim()
            // Any trailing run of "<br/>" tags or spaces is removed.
            content = Regex("(<br/>| )+$").replace(content, "")
            // With trailing markup stripped, "text<br/> <br/>" has already become "text" at this
            // point.
            val paragraphs: MutableList<Paragraph> = mutableListOf()
            // Newlines become <br/> because Html.fromHtml treats raw newlines as plain whitespace;
            // typesetting fills paragraphs and returns the span that is laid out next.
            val spannableStr = pageLoader.typesetting(
                txtChapter,
                SpannableStringBuilder(Html.fromHtml(content.replace("\n", "<br/>"))),
                paragraphs)
            // 转页信息
            val contentTxp = createLayoutTextView(pageLoader.context, DisPlayParams.INSTANCE, pageLoader.contentTextSize,spannableStr)

            return ChapterLayout(titleTxp,titleSpanew,contentTxp,spannableStr,txtChapter,paragraphs)
        } finally {
            // Runs on every exit from the try, including exceptions from reading or typesetting.
            IOUtils.close(bfReader)
        }


    }
}
