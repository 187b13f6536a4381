/*
 * Click listener passing "jump to charge" to the tag's ad listener onBackAd, when that listener
 * exists.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.view.View

class JumpToChargeClickListener(private val tag:AdGdtNativeTag):View.OnClickListener{
    override fun onClick(v: View?) {
        tag.adListener?.onBackAd("jump to charge")
    }
}
