/*
 * Appends one pooled TxtPage for a chapter to a page list and links it as nextPage of the previous
 * last page. Its position equals its index, so three existing pages give position 3.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils

import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.AdViewGroup
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.Texts
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtChapter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage

fun addPage(pages: MutableList<TxtPage>, chapter: TxtChapter,
            textViewList: MutableList<(TxtPage) -> Texts>? = null,
            lineViewList: MutableList<CharSequence>? = null,
            adViewGroup: AdViewGroup? = null,
            contentType: Int) {
    // The optional ad group receives the page's contentType before it is attached.
    adViewGroup?.contentType = contentType
    val txtPage = TxtPage.obtain().apply {
        position = pages.size
        title = chapter.title
        chapterIndex = chapter.chapterIndex
        bookTitle = chapter.bookTitle
        // The caller's buffers are moved into the page and then cleared, so the same lists can
        // collect the next page's content.
        textViewList?.run { textViews.addAll(this); this.clear() }
        lineViewList?.run { textList.addAll(this); this.clear() }
        this.contentType = contentType
    }
    pages.lastOrNull()?.nextPage = txtPage
    adViewGroup?.apply { txtPage.adView.add(this) }
    pages.add(txtPage)
}
