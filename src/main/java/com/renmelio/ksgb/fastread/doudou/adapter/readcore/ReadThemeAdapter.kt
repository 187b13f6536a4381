package com.renmelio.ksgb.fastread.doudou.adapter.readcore

import android.content.Context
import android.view.View
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles

/**
 * The reader's themes in the settings panel: one swatch of each theme's background, the current
 * one marked. Position n is PageStyles' theme n.
 */
class ReadThemeAdapter(context: Context) : BaseQuickAdapter<PageStyle>(context, PageStyles.getPageStyleList()) {

    override fun attachLayoutRes(): Int = R.layout.item_read_theme

    override fun convert(holder: BaseViewHolder, item: PageStyle, position: Int) {
        holder.getView<View>(R.id.iv_theme_bg).setBackgroundColor(item.backgroundColor)
        holder.setVisible(R.id.iv_selected, position == PageStyles.getCurrentPageStyleIndex())
    }
}
