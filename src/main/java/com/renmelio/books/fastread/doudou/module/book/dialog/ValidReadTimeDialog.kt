/*
 * Shows a dialog about valid reading time, with its message and button text picked by a type flag;
 * the static show helper sets the callback and text before showing it. The main button hands
 * control to the caller's DialogCallback, or closes the dialog when no callback is set. A tip
 * checkbox toggles a SettingManager flag.
 */
package com.renmelio.books.fastread.doudou.module.book.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.DialogCallback

class ValidReadTimeDialog(context: Context) : Dialog(context, R.style.dialog_style), View.OnClickListener {

    private var mCallback: DialogCallback? = null

    fun setCallback(callback: DialogCallback) {
        mCallback = callback
    }

    init {
        setContentView(R.layout.dialog_valid_read_time)
        // Both clickable views route to onClick below, so the dialog itself is their listener.
        DisplayUtils.setOnClickListener(this, findViewById<SuperTextView>(R.id.continue_read), findViewById<SuperTextView>(R.id.valid_read_time_tips_click))
    }

    /**
     * The last-time wording is used only when a time is given and type equals
     * LAST_VALID_READ_TIME; any other type, or a null time, falls to the else branch.
     */
    fun setValidReadTime(validTime: Int?, type: Int) {
        if(validTime != null && type == LAST_VALID_READ_TIME){
            findViewById<TextView>(R.id.message)?.let {
                it.text = String.format(context.getString(R.string.reader_dialog_last_valid_read_time), validTime)
            }
            findViewById<SuperTextView>(R.id.continue_read).let {
                it.text = "继续阅读"
            }
        }else{
            findViewById<TextView>(R.id.message)?.let {
                it.text = String.format(context.getString(R.string.reader_dialog_valid_read_time), validTime)
            }
            findViewById<SuperTextView>(R.id.continue_read).let {
                it.text = "我知道了"
            }
        }

    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.continue_read ->{
                // With a callback set, closing is left to its onSure; with none set, the dialog
                // dismisses itself.
                mCallback?.let { mCallback?.onSure(this@ValidReadTimeDialog) }?: run { dismiss() }
            }
            R.id.valid_read_time_tips_click -> {
                // Each tap flips the checkbox's selected state and reads it back: checked stores
                // false in isValidTimeDialog, unchecked stores true, and the icon is swapped to
                // match.
                findViewById<ImageView>(R.id.iv_cb_checked).setSelected(
                    !findViewById<ImageView>(
                        R.id.iv_cb_checked).isSelected())
                if (findViewById<ImageView>(R.id.iv_cb_checked).isSelected()) {
                    SettingManager.getInstance().isValidTimeDialog = false
                    findViewById<ImageView>(R.id.iv_cb_checked).setImageResource(R.mipmap.ic_cb_checked)

                } else {
                    SettingManager.getInstance().isValidTimeDialog = true
                    findViewById<ImageView>(R.id.iv_cb_checked).setImageResource(R.mipmap.ic_cb_unchecked)

                }

            }
        }

    }

    companion object {
        @JvmStatic
        fun show(activity: Activity?, validTime: Int?, type: Int , callback: DialogCallback?): ValidReadTimeDialog? {
            // Returns null without building anything when the activity is null or finishing; an
            // exception from show() is only printed, and the dialog is still returned.
            if (activity != null && !activity.isFinishing) {
                val dialog = ValidReadTimeDialog(activity)

                callback?.let { dialog.setCallback(it) }
                dialog.setValidReadTime(validTime, type)
                try {
                    dialog.show()
                }catch (e: Exception){
                   e.printStackTrace()
                }
                return dialog
            }
            return null
        }
    }

}
