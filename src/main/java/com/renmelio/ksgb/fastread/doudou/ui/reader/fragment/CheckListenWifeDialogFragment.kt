/*
 * Asks the listener whether to play over mobile data when the device is not on Wi‑Fi. The
 * companion show opens the dialog and returns true only when Wi‑Fi is off and no earlier
 * acceptance is stored, so the caller can hold playback; false means play at once. Each button
 * reports the choice and the chapter position through flowPlay and then dismisses. Confirming also
 * stores the acceptance, so later show calls return false.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.model.view.SuperTextView

/**
 * 听书：未连接 WiFi 时播放需要确认使用流量
 */
class CheckListenWifeDialogFragment() : BaseFragment() {
    // The position is kept in the arguments, so the fragment that the system rebuilds after a
    // rotation or process death still answers for the same chapter.
    constructor(pos: Int) : this() {
        arguments = Bundle().apply { putInt("pos", pos) }
    }

    /**
     * Read from the arguments on each use, so a fragment made with the empty constructor and no
     * arguments throws here.
     */
    private val pos: Int get() = requireArguments().getInt("pos")

    private var callback: CallBack? = null

    fun setCallback(callback: CallBack?) {
        this.callback = callback
    }

    /**
     * An explicitly set callback wins. Otherwise the host context is used and cached if it
     * implements CallBack. With neither, the choice is dropped and the dialog still closes.
     */
    fun getCallback(): CallBack? {
        if (callback is CallBack) {
            return callback
        }
        if (context is CallBack) {
            callback = context as CallBack
            return callback
        }
        return null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps do not close the dialog, so it ends only through one of
        // the three buttons, each of which reports a choice.
        setCancelable(false)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_listen_wifi_unlock, container, false)
    }

    interface CallBack {
        fun flowPlay(isPlay: Boolean, position: Int)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            getCallback()?.flowPlay(false, pos)
            dismiss()
        }

        requireView().findViewById<SuperTextView>(R.id.cancel).setOnClickListener {
            getCallback()?.flowPlay(false, pos)
            dismiss()
        }

        requireView().findViewById<SuperTextView>(R.id.sure).setOnClickListener {
            // Once stored, show returns false off Wi‑Fi, so the dialog is not shown again.
            MMKVDefaultManager.getInstance().setAcceptPlayFlow(true)
            getCallback()?.flowPlay(true, pos)
            dismiss()
        }
    }

    companion object {
        fun show(activity: FragmentActivity, pos: Int): Boolean {
            // Both conditions must hold: on Wi‑Fi, or with acceptance stored, no dialog appears
            // and the caller proceeds.
            return if (!NetUtils.isWifiConnected(activity) && !MMKVDefaultManager.getInstance().isAcceptPlayFlow()) {
                LogUtils.loge("显示流量弹窗");
                CheckListenWifeDialogFragment(pos).show(activity.supportFragmentManager, "PlayerFlowHintDialogFragment")
                true
            } else {
                false
            }
        }
    }

}
