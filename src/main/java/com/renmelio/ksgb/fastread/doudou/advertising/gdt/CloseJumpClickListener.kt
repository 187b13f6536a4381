/*
 * Click listener that, on any click, passes the ad config's position and the tag's ad listener to
 * adCloseJump.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.view.View

import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.adCloseJump

class CloseJumpClickListener(private val adConfig: ADConfigBean,private val tag:AdGdtNativeTag):View.OnClickListener{
    override fun onClick(v: View) {
        adCloseJump(adConfig.ad_position,tag.adListener)
    }
}
