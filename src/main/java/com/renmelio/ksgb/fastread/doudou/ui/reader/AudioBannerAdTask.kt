/*
 * Loads a banner ad into the listening screen's ad container when run, and opens the VIP charge
 * screen once the user closes that ad.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

import android.content.Intent
import android.widget.FrameLayout
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.AbstractAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity

internal class AudioBannerAdTask(private val activity: ListenBookActivity) :Runnable{
    override fun run() {
        AdUtils.fetchAdUtil(activity, activity.findViewById<FrameLayout>(R.id.ad_container), null, 4, 1, 0, object : AbstractAdListener() {
            override fun onADClosed() {
                // Only the close event is overridden here; every other ad callback keeps the
                // behaviour of the base listener.
                activity.startActivity(Intent(activity, UserVipChargeActivity::class.java))
            }
        })
    }
}
