package com.renmelio.earn.fastread.doudou.module.makemoney.activity

import android.os.Bundle
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.earn.fastread.doudou.module.makemoney.fragment.GainFragment

/** Holds the list of the user's gains, which IMakeMoneyService.activityGain opens. */
class GainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("我的收获")
        showFragment(GainFragment(), "gain")
    }
}
