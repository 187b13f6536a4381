/*
 * Builds a chapter's title page when its ad view group is asked to load content. It reads the
 * book's cached reader bean, fills a TitlePage from it, reports success to the listener, and
 * installs a HeadpageRefreshLambda so later draws refresh the same page with that bean.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page

import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.TitlePage
import com.renmelio.ksgb.fastread.model.reader.BookDetailsReadPersonBean

class HeadpageAddLambda(
    val loader: PageLoader,
    val chapter: TxtChapter,
    val group: AdViewGroup
) : (AdViewGroup, BaseAdListener) -> Unit {
    override fun invoke(adViewGroup: AdViewGroup, baseAdListener: BaseAdListener) {
        // The cache key joins the bean's class name with the book id, so each book has its own
        // entry. A null result leaves the TitlePage unfilled.
        val cache = DiskLruCacheUtils.get(
            "BookDetailsReadPersonBean@${loader.mBookId}",
            BookDetailsReadPersonBean::class.java
        )
        val page = TitlePage(loader.context).also { titlePage ->
            cache?.let {
                with(loader) {
                    titlePage.refresh(
                        pageStyle,
                        mBookInfoBean,
                        chapter,
                        commentInput?.invoke(),
                        cache
                    )
                }
            }
        }
        // The page spans the full width, since -1 is MATCH_PARENT. Its height is the whole display
        // height.
        group.addView(page, -1, loader.disPlayParams.displayHeight)
        // Success is reported only after the page has been added to the group.
        baseAdListener.onAdLoadSucceeded(adViewGroup)
        adViewGroup.onDrawContent = HeadpageRefreshLambda(
            this,
            cache,
            page
        )
    }
}
