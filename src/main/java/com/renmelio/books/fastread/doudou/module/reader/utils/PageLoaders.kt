/*
 * Builds one TxtPage from a chapter plus optional pending text containers, texts and an ad view,
 * then appends it to pages and links it from the page before it.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils

import com.renmelio.books.fastread.doudou.module.reader.page.AdViewGroup
import com.renmelio.books.fastread.doudou.module.reader.page.Texts
import com.renmelio.books.fastread.doudou.module.reader.page.TxtChapter
import com.renmelio.books.fastread.doudou.module.reader.page.TxtPage

/**
 * 添加一页
 */
fun addPage(pages: MutableList<TxtPage>, chapter: TxtChapter, containers: MutableList<(TxtPage) -> Texts>? = null, texts: MutableList<CharSequence>? = null, adView: AdViewGroup? = null, contentType: Int) {
    adView?.contentType = contentType
    TxtPage.obtain().let { page ->
        page.position = pages.size
        page.title = chapter.title
        page.chapterIndex = chapter.chapterIndex
        page.bookTitle = chapter.bookTitle

        // The caller's buffers are cleared after copying, so the next page starts empty; a null
        // list leaves this page's list unchanged.
        containers?.let {
            page.textViews.addAll(it)
            it.clear()
        }
        texts?.let {
            page.textList.addAll(it)
            it.clear()
        }
        page.contentType = contentType
        pages.lastOrNull()?.let {
            // 当前页与前一页互相关联，要在设置为last前赋值
            it.nextPage = page
        }
        // At most one ad view is attached per call, and it already carries the page's contentType.
        adView?.let { page.adView.add(it) }
        pages.add(page)
    }
}
