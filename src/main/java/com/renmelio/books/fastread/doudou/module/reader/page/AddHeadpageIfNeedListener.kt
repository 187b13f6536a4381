/*
 * Builds a chapter title page inside an ad page slot. When invoked with the slot and its listener,
 * it creates a TitlePage and fills it from the loader's style, entity, chapter and comment input.
 * It then adds the page to the constructor's group, reports success, and installs a
 * HeadpageRefreshCallback that keeps refreshing the same view.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import android.view.ViewGroup
import com.renmelio.books.fastread.doudou.module.reader.view.TitlePage
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener

internal class AddHeadpageIfNeedListener(
    val loader: PageLoader,
    val chapter: TxtChapter,
    val group: AdViewGroup
) : Function2<AdViewGroup, BaseAdListener, Unit> {

    override fun invoke(adViewGroup: AdViewGroup, adListener: BaseAdListener) {
        val view = TitlePage(loader.context)
        view.refresh(
            loader.pageStyle,
            loader.mCpEntity,
            chapter,
            loader.commentInput?.invoke()
        )
        // Full width; height is the whole display height, notch included.
        group.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, loader.disPlayParams.displayHeight)
        adListener.onAdLoadSucceeded(adViewGroup)
        // The callback holds this TitlePage, so each redraw refreshes it rather than building a
        // new view.
        adViewGroup.onDrawContent = HeadpageRefreshCallback(this, view)
    }
}
