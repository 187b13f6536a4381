/*
 * Flip hook for the VIP tip page. When the page is flipped, it clears the view's flip callback and
 * resets the book's shown-tip flag from 1 to 0.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.books.fastread.doudou.module.reader.view.ChaptersVipTipView

internal class VipTipFlipAction(val view: ChaptersVipTipView, val info: SimpleChapterBean) :
    Function1<AdViewGroup, Unit> {
    override fun invoke(it: AdViewGroup) {
        view.flip = null
        // A flag value other than 1 is left unchanged.
        if (SettingManager.getInstance().isDisplayedVipTip(info.book_id) == 1) {
            SettingManager.getInstance().setDisplayedVipTip(info.book_id, 0)
        }
    }
}
