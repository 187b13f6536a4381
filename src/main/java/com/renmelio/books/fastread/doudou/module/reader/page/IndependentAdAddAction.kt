/*
 * Inserts a standalone ad page into a chapter's page list at a given position. The ad's view is
 * filled later by IndependentAdAddListener, when the slot loads.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import com.renmelio.books.fastread.doudou.module.reader.utils.addPage

internal class IndependentAdAddAction(
    val loader: PageLoader,
    val pages: MutableList<TxtPage>,
    val chapter: TxtChapter
) : Function1<Int, Unit> {

    override fun invoke(index: Int) {
        // An index equal to the list size puts the page at the end, and any larger index adds
        // nothing.
        if (index <= pages.size) {
            // The height passed excludes the notch, so 2340 - 80 = 2260; the notch height is
            // passed separately.
            val adViewGroup = AdViewGroup.obtain(
                loader.disPlayParams.displayHeight - loader.disPlayParams.notchHeight,
                loader.disPlayParams.notchHeight
            )
            adViewGroup.loadAd = IndependentAdAddListener(this)
            addPage(pages, chapter, adView = adViewGroup, contentType = TxtPage.CONTENT_TYPE_INDEPENDENT_AD)
            // the page is appended at the end, then moved to the requested position
            val lastPage = pages.removeAt(pages.size - 1)
            pages.add(index, lastPage)
        }
    }
}
