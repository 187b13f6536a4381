/*
 * Re-applies night-mode styling to a GDT self-rendered ad whenever refreshUi is called, working on
 * the native_ad_container view inside mContentView.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.view.View
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback
import com.qq.e.ads.nativ.NativeUnifiedADData

class GdtNightModeCallback(
    private val ad: NativeUnifiedADData?,
    private val mContentView: View,
    private val adConfig: ADConfigBean
) : INightModeCallback {
    override fun refreshUi() {
        // ad must be non-null here or !! throws. A 720x1280 picture takes the vertical refresh,
        // while a square or wide picture takes the normal one.
        if (ad!!.pictureHeight > ad.pictureWidth) {
            AdGdtSelfRenderUtils.refreshVerticalNightMode(mContentView.findViewById(R.id.native_ad_container), adConfig)
        } else {
            AdGdtSelfRenderUtils.refreshNightMode(mContentView.findViewById(R.id.native_ad_container), adConfig)
        }
    }
}
