/*
 * Inserts an independent ad page into a chapter's page list at a given position. The page gets an
 * AdViewGroup whose content is created later by IndependentAdCreateLambda.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page

import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.addPage

class IndependentAdAddLambda(
    val loader: PageLoader,
    val pages: MutableList<TxtPage>,
    val chapter: TxtChapter
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // An index equal to size puts the ad last. Larger indexes add nothing.
        if (index <= pages.size) {
            // The height excludes the notch and bottom tip, e.g. 2000 - 80 - 60 = 1860.
            val group =
                AdViewGroup.obtain(
                    loader.disPlayParams.displayHeight
                            - loader.disPlayParams.notchHeight
                            - loader.disPlayParams.bottomTipHeight,
                    loader.disPlayParams.notchHeight
                )
            group.loadAd = IndependentAdCreateLambda(this)
            addPage(pages, chapter, adViewGroup = group, contentType = 64)
            // the ad page is appended last, then moved to the requested position
            pages.add(index, pages.removeAt(pages.size - 1))
        }
    }
}
