/*
 * Opens UserVipChargeActivity on every click of the view it is attached to, building the intent
 * from the application context and starting it from the given activity.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.app.Activity
import android.content.Intent
import android.view.View
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity

internal class AdContainerClickListener(val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startActivity(Intent(ApplicationContext.context(), UserVipChargeActivity::class.java))
    }
}
