/*
 * Builds the layout of one chapter: the title with its comment icon and the chapter body, each
 * laid out through TextLayoutsKt with the shared DisPlayParams. All chapter data comes from the
 * PageLoader: createChapterLayout checks that the chapter exists, then fetches the chapter object
 * and a reader for its text, returning null if any step yields nothing. The body is trimmed,
 * turned from HTML into spans and typeset by the loader, which also fills the paragraph list
 * returned with the layout.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils

import android.text.Html
import android.text.SpannableStringBuilder
import com.alibaba.fastjson.util.IOUtils
import com.jaeger.library.Paragraph
import com.renmelio.books.fastread.doudou.module.reader.page.DisPlayParams
import com.renmelio.books.fastread.doudou.module.reader.page.PageLoader
import com.renmelio.books.fastread.doudou.module.reader.page.Texts
import java.util.ArrayList
import sjj.alog.Log

class ChapterLayouts(val pageLoader: PageLoader) {

    /**
     * 获取指定章节的布局
     */
    @Throws(Exception::class)
    fun getChapterLayout(bookId: String, chapterIndex: Int): ChapterLayout? {
        // No caching here: each call lays the chapter out again from its source.
        return createChapterLayout(bookId, chapterIndex)
    }

    @Throws(Exception::class)
    fun createChapterLayout(bookId: String, chapterIndex: Int): ChapterLayout? {
        //判断章节内容是否存在
        val noChapter = !pageLoader.hasChapterData(bookId, chapterIndex)
        if (noChapter) {
            // A fresh Exception is passed so the call stack of the missing-chapter request is
            // logged.
            Log.d("本地书籍章节内容不存在 mBookId：$bookId chapterPos:$chapterIndex", Exception())
            return null
        }
        Log.d("获取章节内容 chapterPos:$chapterIndex")

        val curTxtChapter = pageLoader.getTxtChapter(chapterIndex)
        return if (curTxtChapter == null) {
            null
        } else {
            Log.d("获取章节的文本流 chapterPos:$chapterIndex")
            // A null reader returns null before the try, so nothing needs closing in that case.
            val br = pageLoader.getChapterReader(curTxtChapter) ?: return null
            try {
                //init title
                var titleLayout: Texts? = null
                var titleText: SpannableStringBuilder? = null
                // With an empty title, titleLayout and titleText both stay null in the result.
                if (!curTxtChapter.title.isNullOrEmpty()) {
                    titleText = SpannableStringBuilder(curTxtChapter.title)

                    //添加评论评论图标
                    CommentIconsKt.setCommentIcon(
                        pageLoader.context,
                        titleText,
                        curTxtChapter,
                        pageLoader.titleTextSize,
                        pageLoader.tipTextColor,
                        0,
                        curTxtChapter.title
                    )

                    titleLayout = TextLayoutsKt.createLayoutTextView(pageLoader.context, DisPlayParams.INSTANCE, pageLoader.titleTextSize, titleText)
                }
                //init content
                val content = br.readText()
                         // Drops a trailing run of "<br/>" tags or spaces; e.g.
                         // "text<br/> " becomes "text".
                         val html = content.trim()
                .replace("(<br/>| )+$".toRegex(), "")

                val sections = ArrayList<Paragraph>()
                //init content
                 val textChar = pageLoader.typesetting(curTxtChapter,SpannableStringBuilder(Html.fromHtml(html.replace("\n", "<br/>"))),sections)
                val contentLayout = TextLayoutsKt.createLayoutTextView(pageLoader.context, DisPlayParams.INSTANCE, pageLoader.contentTextSize, textChar)

                return ChapterLayout(titleLayout, titleText, contentLayout,textChar, curTxtChapter,sections)
            } finally {
                // Runs on both the normal return and any exception while building the layout, so
                // the chapter reader is closed either way.
                IOUtils.close(br)
            }
        }
    }
}
