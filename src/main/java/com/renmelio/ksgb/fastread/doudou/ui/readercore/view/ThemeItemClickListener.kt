/*
 * Handles taps on the reading-theme list. A tap on an in-range theme that differs from the current
 * one is checked against the theme's VIP level. If it is allowed, the adapter is refreshed, the
 * layout is told of the new style, applies it and refreshes its night-mode UI.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.view.View

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.adapter.readcore.ReadThemeAdapter
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles

internal class ThemeItemClickListener(private val viewpager: BookReadBottomLayout.SettingsViewpager1, private val gvAdapter: ReadThemeAdapter): OnRecyclerViewItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        if (position < gvAdapter.data.size) {
            if (position != PageStyles.getCurrentPageStyleIndex()) {
                val pageStyle = PageStyles.getStyle(position)
                // A style with vipLv above 0 needs a logged-in VIP user whose level is at least
                // vipLv; e.g. vipLv 2 rejects a level-1 VIP and shows the required level.
                if (pageStyle.vipLv > 0 && !(UserUtils.isLogin() && MMKVUserManager.getInstance().isVip && MMKVUserManager.getInstance().vipLv >= pageStyle.vipLv)) {
                    ToastUtil.showMessage("需要VIP等级${pageStyle.vipLv}才能使用")
                    return
                }
                gvAdapter.notifyDataSetChanged()
                viewpager.layout.onPageStyleChange?.invoke(pageStyle)
                viewpager.layout.setPageStyle()
                viewpager.layout.refreshNightModeUi()
            }
        }
    }

}
