package com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Shown once, the first time the daily reading task is done: what counts as valid reading time
 * for the task's beans. The button (or the callback's onSure) closes it.
 */
class ValidReadTimeTipsDialog(activity: Activity, private val callback: DialogCallback?) : Dialog(activity) {

    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 24)
            addView(TextView(activity).apply { text = "有效阅读时长" })
            addView(TextView(activity).apply {
                text = "阅读时翻页才会计入有效阅读时长，长时间停留在同一页不计时。"
            })
            addView(TextView(activity).apply {
                text = "我知道了"
                setPadding(0, 32, 0, 16)
                setOnClickListener {
                    dismiss()
                    callback?.onSure(this@ValidReadTimeTipsDialog)
                }
            })
        })
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity, callback: DialogCallback?): ValidReadTimeTipsDialog? {
            if (activity.isFinishing) return null
            return ValidReadTimeTipsDialog(activity, callback).also { it.show() }
        }
    }
}
