/*
 * Redraw hook for a title page: on each draw it refreshes the existing TitlePage with the loader's
 * current style, entity, chapter and comment input, so changes appear without rebuilding it.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import com.renmelio.books.fastread.doudou.module.reader.view.TitlePage

internal class HeadpageRefreshCallback(val outer: AddHeadpageIfNeedListener, val view: TitlePage) :
    Function1<TxtPage, Unit> {
    override fun invoke(it: TxtPage) {
        view.refresh(
            outer.loader.pageStyle,
            outer.loader.mCpEntity,
            outer.chapter,
            outer.loader.commentInput?.invoke()
        )
    }
}
