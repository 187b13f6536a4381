package com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Told when listening to a book stops on the way: type 1 the network broke (retry), type 2 the
 * voice could not be loaded, type 3 the chapter cannot be listened to. Sure and cancel go to the
 * callback with this dialog.
 */
class NetInterruptDialog(activity: Activity, type: Int, private val callback: DialogCallback?) : Dialog(activity) {

    init {
        val message = when (type) {
            1 -> "网络连接中断，是否重试？"
            2 -> "语音加载失败，已停止听书"
            else -> "当前章节暂不支持听书"
        }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 24)
            addView(TextView(activity).apply { text = message })
            addView(LinearLayout(activity).apply {
                gravity = Gravity.END
                addView(button(activity, "取消") { callback?.onCancel(this@NetInterruptDialog) })
                addView(button(activity, if (type == 1) "重试" else "确定") { callback?.onSure(this@NetInterruptDialog) })
            })
        }
        setContentView(content)
        setCanceledOnTouchOutside(false)
    }

    private fun button(activity: Activity, label: String, click: () -> Unit) = TextView(activity).apply {
        text = label
        setPadding(32, 24, 32, 24)
        setOnClickListener { click() }
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity, type: Int, callback: DialogCallback?): NetInterruptDialog? {
            if (activity.isFinishing) return null
            return NetInterruptDialog(activity, type, callback).also { it.show() }
        }
    }
}
