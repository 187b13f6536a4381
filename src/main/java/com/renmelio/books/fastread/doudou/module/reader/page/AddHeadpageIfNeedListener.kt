package com.renmelio.books.fastread.doudou.module.reader.page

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
        // -1 asks for full width; height is the whole display height, notch included.
        group.addView(view, -1, loader.disPlayParams.displayHeight)
        adListener.onAdLoadSucceeded(adViewGroup)
        // Later draws refresh this same TitlePage instead of rebuilding it.
        adViewGroup.onDrawContent = HeadpageRefreshCallback(this, view)
    }
}
