package com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Runs an action that reports the device (adding a book to the shelf) once the phone-state
 * permission is there. Without it, a dialog says why it is asked for: agreeing requests it and
 * runs onAllow, declining runs onDeny.
 */
class ReadPhoneStateDialogUtil(
    private val activity: FragmentActivity,
    private val addToShelf: () -> Unit = {},
    private val onDeny: () -> Unit = {},
    private val onAllow: () -> Unit = addToShelf
) {

    fun checkReadPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            onAllow()
            return
        }
        AlertDialog.Builder(activity)
            .setMessage("需要获取手机状态权限，用于识别设备、同步书架")
            .setPositiveButton("去授权") { _, _ ->
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), REQUEST_CODE)
                onAllow()
            }
            .setNegativeButton("暂不") { _, _ -> onDeny() }
            .show()
    }

    companion object {
        private const val REQUEST_CODE = 0x5b
    }
}
