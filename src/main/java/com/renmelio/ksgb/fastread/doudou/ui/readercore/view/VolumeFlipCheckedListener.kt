/*
 * Single shared listener that saves volume-key page flipping as enabled only when volume_flip_on
 * is checked, and as disabled for any other id.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.widget.RadioGroup

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager

internal object VolumeFlipCheckedListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        SettingManager.getInstance().saveVolumeFlipEnable(checkedId == R.id.volume_flip_on)
    }
}
