/*
 * Redraw callback for a title page. Each draw refreshes it with the loader's current page style,
 * book info and comment input, but reuses the bean captured when the page was added. When that
 * bean was null, it does nothing.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page

import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.TitlePage
import com.renmelio.ksgb.fastread.model.reader.BookDetailsReadPersonBean

class HeadpageRefreshLambda(
    private val headpageAdd: HeadpageAddLambda,
    private val bean: BookDetailsReadPersonBean?,
    private val page: TitlePage
) : (TxtPage) -> Unit {
    override fun invoke(txtPage: TxtPage) {
        bean?.let {
            with(headpageAdd) {
                page.refresh(
                    loader.pageStyle,
                    loader.mBookInfoBean,
                    chapter,
                    loader.commentInput?.invoke(),
                    it
                )
            }
        }
    }
}
