/*
 * Flips the saved gold-bean hint setting each time its checkbox-style icon is tapped, and swaps
 * the icon image.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.view.View
import android.widget.ImageView

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.dialog.DialogWrapper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager

/**金豆入账 开关*/
internal object GoldBeanHintToggle: ViewHolderClick {
    override fun invoke(view: View, ch: DialogWrapper) {
        // The tapped view must be an ImageView; any other view type throws ClassCastException
        // here.
        val iv = view as ImageView
        // The branch is chosen by the value before the flip, and the opposite value is then
        // stored.
        if (SettingManager.getInstance().isReadGoldBeanHint) {
            iv.setImageResource(R.mipmap.ic_selected)
            SettingManager.getInstance().setReadGoldBeanHint(false)
        } else {
            iv.setImageResource(R.mipmap.ic_unselected)
            SettingManager.getInstance().setReadGoldBeanHint(true)
        }
    }
}
