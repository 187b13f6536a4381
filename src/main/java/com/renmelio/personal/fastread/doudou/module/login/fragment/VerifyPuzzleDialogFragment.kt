/*
 * Runs a slider puzzle before a verification code is sent to a phone. loadData disables the slider
 * and fetches a puzzle sized by the dimen resources. Moving the slider shifts the piece by
 * changing its start margin through a ConstraintSet, and letting go reports that margin to the
 * server, using the SMS or voice check chosen in newInstance. The host activity's
 * ValidationCodeCallback hears the outcome once: mCallback is cleared after the first report, so a
 * later dismiss reports nothing more.
 */
package com.renmelio.personal.fastread.doudou.module.login.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import android.widget.ImageView
import android.widget.SeekBar
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.personal.fastread.doudou.module.login.bean.CaptchaBean
import io.reactivex.functions.Consumer
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.disposables.Disposable

/**
 * 滑动验证: the user slides the puzzle piece into its gap; the piece's offset goes to the server,
 * which then sends the SMS (or voice) code to the phone. The hosting activity hears the outcome
 * through ValidationCodeCallback.
 */
class VerifyPuzzleDialogFragment : BaseFragment() {

    /**
     * Set in onAttach only when the host implements the callback; while it is null, outcomes go
     * nowhere.
     */
    private var mCallback: ValidationCodeCallback? = null
    /**
     * Holds the layout's constraints cloned in onViewCreated; each slider move edits this copy and
     * applies it again.
     */
    val constraintSet = ConstraintSet()

    companion object {
        private const val KEY_PHONE = "key_phone"
        // The key that stores the isSms flag in the arguments.
        private const val KEY_CODE_TYPE = "key_code_type_sms"

        // JvmStatic lets Java callers call newInstance on the class itself.
        @JvmStatic
        fun newInstance(phone: String, isSms: Boolean): VerifyPuzzleDialogFragment {
            val args = Bundle()
            args.putString(KEY_PHONE, phone)
            args.putBoolean(KEY_CODE_TYPE, isSms)
            val fragment = VerifyPuzzleDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null instead of throwing when the host does not implement the callback.
        mCallback = context as? ValidationCodeCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_verify_puzzle_fragment_d, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val block = view.findViewById<ImageView>(R.id.puzzle_block)
        val layout = view.findViewById<ConstraintLayout>(R.id.constraint_layout)
        // The clone copies the current constraints, so each applyTo changes only the piece's
        // margin.
        constraintSet.clone(layout)
        view.findViewById<SeekBar>(R.id.control).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val bg = view.findViewById<View>(R.id.puzzle_bg)
                // Maps progress 0 to max onto the width left for the piece; with a 600 px
                // background, a 100 px piece, max 100 and progress 40, the margin is 200.
                // coerceAtLeast keeps the margin from going negative while the widths are still 0.
                constraintSet.setMargin(R.id.puzzle_block, ConstraintSet.START, progress * (bg.width - block.width).coerceAtLeast(0) / seekBar.max)
                constraintSet.applyTo(layout)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The slider is disabled so no second check is sent while this one is pending.
                seekBar.isEnabled = false
                // Reports the margin actually applied, in pixels, rather than the slider's
                // progress value.
                report((block.layoutParams as ConstraintLayout.LayoutParams).marginStart)
            }
        })
        loadData()
    }

    /** Sends the piece's offset; the server checks it and sends the code. */
    fun report(x: Int) {
        // requireArguments throws when the fragment was not built through newInstance.
        val phone = requireArguments().getString(KEY_PHONE)
        val isSms = requireArguments().getBoolean(KEY_CODE_TYPE)
        val service = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
        // Both checks take the offset as a decimal string, plus the phone number.
        val request = if (isSms) service.getCaptchaCheck(x.toString(), phone) else service.getCaptchaVoiceCheck(x.toString(), phone)
        request.compose(asyncRequest<BaseResult<String>>()).subscribe(object : BaseObserver<String>() {
            override fun onResponse(result: BaseResult<String>?, data: String?, d: Disposable?) {
                // The callback is reported, then cleared, so the onDismiss caused by the dismiss
                // call finds null and does not report a failure too.
                mCallback?.onCodeCallback(true, if (isSms) "获取验证码成功" else "获取验证码成功，请注意接听电话")
                mCallback = null
                dismissAllowingStateLoss()
            }

            override fun onError(code: Int, msg: String?) {
                // A failed check also ends the dialog after one report.
                mCallback?.onCodeCallback(false, "获取验证码失败")
                mCallback = null
                dismissAllowingStateLoss()
            }
        })
    }

    private fun loadData() {
        // Called from onViewCreated, so the view exists; the slider stays off until
        // LoadDataListener has seen both images.
        view?.findViewById<SeekBar>(R.id.control)?.isEnabled = false
        val width = resources.getDimensionPixelSize(R.dimen.puzzle_width)
        val height = resources.getDimensionPixelSize(R.dimen.puzzle_height)
        // The success consumer receives this fragment; a failed request is shown as a toast.
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
            .getCaptcha(width.toString(), height.toString())
            .compose(asyncRequest<BaseResult<CaptchaBean>>())
            .subscribe(LoadDataConsumer(this), Consumer<Throwable> { ToastUtil.showMessage(it) })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Closing the dialog without a result reports a failure, unless a response already
        // reported and cleared the callback.
        mCallback?.onCodeCallback(false, "获取验证码失败")
        mCallback = null
    }

    /**
     * Implemented by the host activity and picked up in onAttach.
     */
    interface ValidationCodeCallback {
        fun onCodeCallback(success: Boolean, msg: String)
    }
}
