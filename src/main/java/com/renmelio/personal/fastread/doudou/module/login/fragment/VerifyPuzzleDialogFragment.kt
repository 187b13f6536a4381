package com.renmelio.personal.fastread.doudou.module.login.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.login.bean.CaptchaBean
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.disposables.Disposable

/**
 * 滑动验证: the user slides the puzzle piece into its gap; the piece's offset goes to the server,
 * which then sends the SMS (or voice) code to the phone. The hosting activity hears the outcome
 * through ValidationCodeCallback.
 */
class VerifyPuzzleDialogFragment : BaseFragment() {

    private var mCallback: ValidationCodeCallback? = null

    companion object {
        private const val KEY_PHONE = "key_phone"
        private const val KEY_CODE_TYPE = "key_code_type_sms"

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
        mCallback = context as? ValidationCodeCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_verify_puzzle_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val block = view.findViewById<ImageView>(R.id.puzzle_block)
        view.findViewById<SeekBar>(R.id.control).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val bg = view.findViewById<View>(R.id.puzzle_bg)
                val params = block.layoutParams as FrameLayout.LayoutParams
                params.leftMargin = progress * (bg.width - block.width).coerceAtLeast(0) / seekBar.max
                block.layoutParams = params
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekBar.isEnabled = false
                report((block.layoutParams as FrameLayout.LayoutParams).leftMargin)
            }
        })
        loadData()
    }

    /** Sends the piece's offset; the server checks it and sends the code. */
    fun report(x: Int) {
        val phone = requireArguments().getString(KEY_PHONE)
        val isSms = requireArguments().getBoolean(KEY_CODE_TYPE)
        val service = RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
        val request = if (isSms) service.getCaptchaCheck(x.toString(), phone) else service.getCaptchaVoiceCheck(x.toString(), phone)
        request.compose(asyncRequest<BaseResult<String>>()).subscribe(object : BaseObserver<String>() {
            override fun onResponse(result: BaseResult<String>?, data: String?, d: Disposable?) {
                mCallback?.onCodeCallback(true, if (isSms) "获取验证码成功" else "获取验证码成功，请注意接听电话")
                mCallback = null
                dismissAllowingStateLoss()
            }

            override fun onError(code: Int, msg: String?) {
                mCallback?.onCodeCallback(false, "获取验证码失败")
                mCallback = null
                dismissAllowingStateLoss()
            }
        })
    }

    private fun loadData() {
        val width = resources.getDimensionPixelSize(R.dimen.puzzle_width)
        val height = resources.getDimensionPixelSize(R.dimen.puzzle_height)
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
            .getCaptcha(width.toString(), height.toString())
            .compose(asyncRequest<BaseResult<CaptchaBean>>())
            .subscribe(object : BaseObserver<CaptchaBean>() {
                override fun onResponse(result: BaseResult<CaptchaBean>?, data: CaptchaBean?, d: Disposable?) {
                    val v = view ?: return
                    v.findViewById<ImageView>(R.id.puzzle_bg).setImageBitmap(decode(data?.b))
                    val block = v.findViewById<ImageView>(R.id.puzzle_block)
                    block.setImageBitmap(decode(data?.s))
                    val params = block.layoutParams as FrameLayout.LayoutParams
                    params.topMargin = data?.h?.toIntOrNull() ?: 0
                    block.layoutParams = params
                }
            })
    }

    /** A "data:image/png;base64,..." picture. */
    private fun decode(data: String?) = data?.substringAfter(",")?.let {
        val bytes = Base64.decode(it, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mCallback?.onCodeCallback(false, "获取验证码失败")
        mCallback = null
    }

    interface ValidationCodeCallback {
        fun onCodeCallback(success: Boolean, msg: String)
    }
}
