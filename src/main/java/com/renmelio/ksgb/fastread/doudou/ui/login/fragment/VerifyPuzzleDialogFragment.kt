/*
 * Runs a slide-to-fit image check before a verification code is sent to a phone number, either by
 * SMS or by voice call. loadData fetches a background image and a piece image as base64 strings
 * and loads both with Glide. It places the piece vertically from the server's y value and enables
 * the slider only after both images are ready. Dragging moves the piece sideways through a shared
 * ConstraintSet; releasing the slider disables it, and report then sends the piece's left margin
 * as x. The result reaches the host through ValidationCodeCallback at most once, because every
 * path clears mCallback after calling it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.login.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import io.reactivex.disposables.Disposable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.UserUrCodeRequestBean
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpService
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout
import com.renmelio.ksgb.fastread.model.user.UserCheckImageBean
import com.renmelio.ksgb.fastread.model.user.VerifyPuzzleBean

class VerifyPuzzleDialogFragment : BaseFragment() {

    /**
     * Set only when the host context implements ValidationCodeCallback, because onAttach uses a
     * safe cast. Otherwise it stays null and results are dropped.
     */
    var mCallback : ValidationCodeCallback? = null
    /**
     * Both subscriptions are kept so that onDestroyView can dispose them before their handlers
     * touch a destroyed view.
     */
    private var mReportDisposable : Disposable? = null
    private var mLoadDataDisposable : Disposable? = null
    // number of puzzle images still to load before the slider is enabled
    internal var failedCount = 2

    /**
     * A single snapshot of the layout. The slider edits the piece's START margin, loadData edits
     * its TOP margin, and both reapply the whole set, so neither change undoes the other.
     */
    val constraintSet = ConstraintSet()


    companion object{

        // Bundle keys: newInstance writes them and report reads them back through
        // requireArguments.
        private var key_phone = "key_phone"
        private var key_code_type = "key_code_type_sms"

        @JvmStatic
        fun newInstance(phone:String,isSms:Boolean): VerifyPuzzleDialogFragment {
            val args = Bundle()
            args.putString(key_phone,phone)
            args.putBoolean(key_code_type,isSms)
            val fragment = VerifyPuzzleDialogFragment()
            fragment.setArguments(args)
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

        // Cloning gives the set the layout's current constraints, which later setMargin and
        // applyTo calls then edit in place.
        constraintSet.clone(requireView().findViewById(R.id.constraint_layout) as ConstraintLayout?)

        requireView().findViewById<AppCompatSeekBar>(R.id.control).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            private var time = 0L
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val dragHint = requireView().findViewById<View>(R.id.drag_hint)

                // Both branches compute the same margin. The first branch also marks drag_hint
                // invisible in the set, so the hint disappears on the first progress change and
                // stays hidden afterwards.
                val marginPuzzleBlock = if(dragHint.visibility == View.VISIBLE) {
                    constraintSet.setVisibility(R.id.drag_hint, View.INVISIBLE)
                    var puzzleBgWidth = requireView().findViewById<View>(R.id.puzzle_bg).getWidth()
                    puzzleBgWidth-=requireView().findViewById<View>(R.id.puzzle_bg).getPaddingLeft()
                    puzzleBgWidth-=requireView().findViewById<View>(R.id.puzzle_bg).getPaddingRight()
                    // Maps progress onto the free track. For example, with puzzle_bg 900px wide,
                    // 20px padding on each side and a 100px piece, the track is 760px, so progress
                    // 50 of max 100 gives a START margin of 380px. Integer division truncates the
                    // result.
                    progress*(puzzleBgWidth-requireView().findViewById<View>(R.id.puzzle_block).getWidth())/seekBar.max
                }else{
                    var puzzleBgWidth = requireView().findViewById<View>(R.id.puzzle_bg).getWidth()
                    puzzleBgWidth-=requireView().findViewById<View>(R.id.puzzle_bg).getPaddingLeft()
                    puzzleBgWidth-=requireView().findViewById<View>(R.id.puzzle_bg).getPaddingRight()
                    progress*(puzzleBgWidth-requireView().findViewById<View>(R.id.puzzle_block).getWidth())/seekBar.max
                }
                constraintSet.setMargin(R.id.puzzle_block,ConstraintSet.START, marginPuzzleBlock)
                constraintSet.applyTo(requireView().findViewById(R.id.constraint_layout) as ConstraintLayout?)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                time = System.currentTimeMillis()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Disabling the slider first blocks another drag while the check runs. Only a new
                // pair of fully loaded images enables it again.
                seekBar.setEnabled(false)
                report()
            }
        })

        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setNoDataTip("验证码加载失败，点击重试",0)
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setRetryListener(object : EmptyLayout.OnRetryListener{
            override fun onRetry() {
                loadData()
            }
        })
        loadData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        mReportDisposable?.dispose()
        mLoadDataDisposable?.dispose()
    }

    @SuppressLint("CheckResult")
    private fun report(){
        requireView().findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(1)
        val puzzleBlock = requireView().findViewById<View>(R.id.puzzle_block)
        // The leftMargin applied during dragging is the x value sent to the server.
        val layoutParams = puzzleBlock.layoutParams as ConstraintLayout.LayoutParams
        val phone = requireArguments().getString(key_phone)
        LogUtils.logd("lyf@@@","marginLeft"+layoutParams.leftMargin.toString())
        val isSms = requireArguments().getBoolean(key_code_type)
        // isSms picks the SMS or the voice-call check endpoint. Both get the same request body,
        // and the flag also chooses the success message later.
        val observable = if(isSms) {
            RetrofitHelper.getInstance().createService(UserHttpService::class.java).sendPhoneCaptchaCheck(UserUrCodeRequestBean().apply {
                this.phone = phone
                this.x = layoutParams.leftMargin
            })
        }else{
            RetrofitHelper.getInstance().createService(UserHttpService::class.java).sendPhoneCaptchaVoiceCheck(UserUrCodeRequestBean().apply {
                this.phone = phone
                this.x = layoutParams.leftMargin
            })
        }

        mReportDisposable = observable.compose(asyncRequest())
                .subscribe({
                    requireView().findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(4)
                    // Only a parsed code of 1 counts as success. Any other code, and any request
                    // error in the second lambda, is reported as a failure.
                    if(Gson().fromJson(it,VerifyPuzzleBean::class.java).code == 1){
                        mCallback?.onCodeCallback(true,if(isSms)"获取验证码成功" else "获取验证码成功，请注意接听电话")
                    }else{
                        mCallback?.onCodeCallback(false,"获取验证码失败")
                    }
                    // Clearing the callback before dismiss stops onDismiss from sending a second,
                    // failing result.
                    mCallback = null
                    this.dismiss()
                },{
                    mCallback?.onCodeCallback(false,"获取验证码失败")
                    mCallback = null
                    this.dismiss()
                })
    }

    @SuppressLint("CheckResult")
    private fun loadData(){
            // Resetting the count to 2 on every load, including retries, means both new images
            // must finish before the slider works again.
            failedCount = 2
            requireView().findViewById<AppCompatSeekBar>(R.id.control).setEnabled(false)
            requireView().findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(1)
        val width = resources.getDimensionPixelSize(R.dimen.px_900)
        val height = resources.getDimensionPixelSize(R.dimen.px_450)
        LogUtils.logd("lyf@@@","width"+width)
        LogUtils.logd("lyf@@@","height"+height)
        mLoadDataDisposable = RetrofitHelper.getInstance().createService(UserHttpService::class.java).getUserCheckImage(BaseRequestParams()).compose(asyncRequest()).subscribe({
                // The response is a JSON string parsed with Gson. source.b fills puzzle_bg,
                // source.s fills puzzle_block, and source.y gives the piece's top offset.
                val bean = Gson().fromJson(it,UserCheckImageBean::class.java)

                // One listener serves both image requests, so failedCount counts down across them.
                // Returning false lets Glide still put the image into its target.
                val listener = object : RequestListener<Drawable>{
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        requireView()?.findViewById<EmptyLayout>(R.id.empty_layout)?.setEmptyStatus(3)
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // The pre-decrement means the second successful image, not the first,
                        // enables the slider: the count goes 2, then 1, then 0.
                        if (--failedCount == 0) {
                            requireView()?.findViewById<AppCompatSeekBar>(R.id.control)?.setEnabled(true)
                            requireView()?.findViewById<EmptyLayout>(R.id.empty_layout)?.setEmptyStatus(4)
                        }
                        return false
                    }
                }

                Glide.with(requireContext())
                        .load(GlideImageLoader.base64ToBitmap(bean.source.b))
                        .listener(listener)
                        .into(requireView().findViewById<ImageView>(R.id.puzzle_bg))
                Glide.with(requireContext())
                        .load(GlideImageLoader.base64ToBitmap(bean.source.s))
                        .listener(listener)
                        .into(requireView().findViewById<ImageView>(R.id.puzzle_block))
                // A y that does not parse as an integer gives a top margin of 0.
                val topMargin = bean.source.y.toIntOrNull()?:0
                LogUtils.logd("lyf@@@","topMargin"+topMargin)
                constraintSet.setMargin(R.id.puzzle_block,ConstraintSet.TOP,topMargin)

                constraintSet.applyTo(requireView().findViewById(R.id.constraint_layout) as ConstraintLayout?)
            },{
                // A failed image-info request shows the empty layout's retry state, whose listener
                // calls loadData again.
                requireView().findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(3)
            })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal not preceded by report's result counts as a failure. After report has
        // answered, mCallback is null and nothing more is sent.
        mCallback?.onCodeCallback(false,"获取验证码失败")
        mCallback = null
    }

    interface ValidationCodeCallback{
        fun onCodeCallback(success:Boolean,msg: String)
    }
}
