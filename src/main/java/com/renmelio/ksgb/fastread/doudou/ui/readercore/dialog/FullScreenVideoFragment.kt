/*
 * Shows a full-screen dialog in the reader, styled by a PageStyle, that counts down and then
 * fetches an ad, or lets the user skip. setPageStype must run before onViewCreated, which applies
 * the style, starts the countdown with setTimer and wires the skip and watch buttons. Each tick of
 * the RxJava interval updates the watch button label until the count reaches zero; then loadAd
 * shows a loading view and requests the ad, and closing the ad dismisses the dialog. The single
 * subscribe field is shared by the timer, the buttons and the pause and resume hooks, which
 * dispose and restart it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.MainPool
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.AbstractAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class FullScreenVideoFragment : BaseFragment() {

    /**
     * The current countdown subscription. onPause disposes it and sets it to null, and onResume
     * takes null as the sign to start a fresh countdown from the full count.
     */
    private var subscribe: Disposable? = null
    /**
     * Must be set through setPageStype before the view is created. onViewCreated reads it without
     * a check, so a lateinit that was never set throws there.
     */
    private lateinit var mPageStyle: PageStyle

    /**
     * Returns the stored forced seconds when greater than zero, otherwise 3, so a stored 0 or a
     * negative value gives a 3-second countdown.
     */
    fun getCount(): Int {
        return if (MMKVDefaultManager.getInstance().getReadPageFullScreenAdForceSeconds() > 0) {
            MMKVDefaultManager.getInstance().getReadPageFullScreenAdForceSeconds()
        } else 3
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.setSoftInputMode(512)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.read_fullscreen_video_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to match the parent in both directions each time the
        // fragment starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setPageStype(pageStyle: PageStyle) {
        this.mPageStyle = pageStyle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false, 1.0f)
        mPageStyle.setBackground(requireView().findViewById<RelativeLayout>(R.id.background_rl))
        requireView().findViewById<TextView>(R.id.title_tv).setTextColor(mPageStyle.titleTextColor)
        requireView().findViewById<TextView>(R.id.openAd).setTextColor(mPageStyle.tipTextColor)

        // Picks the watch button background from the style's sort. Values 0 to 6 each map to their
        // own drawable, 7 reuses the style3 drawable, and any other value keeps the layout's
        // background.
        when {
            mPageStyle.sort == 0 -> requireView().findViewById<TextView>(R.id.openAd).setBackgroundResource(R.drawable.read_def_font_bg)
            mPageStyle.sort == 1 -> requireView().findViewById<TextView>(R.id.openAd).setBackgroundResource(R.drawable.read_style1_font_bg)
            mPageStyle.sort == 2 -> requireView().findViewById<TextView>(R.id.openAd).setBackgroundResource(R.drawable.read_style2_font_bg)
            mPageStyle.sort == 3 -> requireView().findViewById<TextView>(R.id.openAd).setBackgroundResource(R.drawable.read_style3_font_bg)
            mPageStyle.sort == 4 -> requireView().findViewById<TextView>(R.id.openAd).setBackgroundResource(R.drawable.read_style4_font_bg)
            mPageStyle.sort == 5 -> requireView().findViewById<TextView>(R.id.openAd).setBackgroundResource(R.drawable.read_style5_font_bg)
            mPageStyle.sort == 6 -> requireView().findViewById<TextView>(R.id.openAd).setBackgroundResource(R.drawable.read_style6_font_bg)
            mPageStyle.sort == 7 -> requireView().findViewById<TextView>(R.id.openAd).setBackgroundResource(R.drawable.read_style3_font_bg)
        }

        val jumpTv = requireView().findViewById<TextView>(R.id.jump)
        jumpTv.setTextColor(mPageStyle.tipTextColor)

        val openAd = requireView().findViewById<TextView>(R.id.openAd)
        // The first label appears only after the first tick, one second in.
        setTimer(getCount().toLong(), openAd)

        requireView().findViewById<TextView>(R.id.jump).setOnClickListener {
            subscribe?.dispose()
            dismissAllowingStateLoss()
        }

        // Disposes the countdown without clearing the field, so a later onResume does not restart
        // it.
        requireView().findViewById<TextView>(R.id.openAd).setOnClickListener {
            subscribe?.dispose()
            loadAd()
        }
    }

    /**
     * The label and the stop point come from getCount() on every tick; time is only logged. Ticks
     * 0, 1, 2 arrive one second apart, so with a count of 3 the label reads 3, 2, 1, and the
     * fourth tick, at four seconds, gives 0 and calls loadAd.
     */
    fun setTimer(time: Long, openAd: TextView) {
        LogUtils.logd("设置定时关闭 ：time:$time")
        subscribe = Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val interval = getCount().toLong() - it

                    if (interval == 0L) {
                        loadAd()
                        subscribe?.dispose()
                    } else openAd.text = "立即观看($interval)"
                })
    }

    private fun loadAd() {
        DisplayUtils.visible(requireView().findViewById<RelativeLayout>(R.id.loadAdView))
        if (context != null) {
            // context is cast to Activity, so the host must be an Activity here. The listener's
            // close callback dismisses the dialog through MainPool.
            AdUtils.fetchAdUtil(context as Activity, null, null, 19, 5, 0, object : AbstractAdListener() {
                override fun onADClosed() {
                    MainPool.submit {
                        dismissAllowingStateLoss()
                    }
                }
            })
        } else {
            // Without a context no ad is requested: the countdown is stopped if it is still live,
            // and the dialog is dismissed.
            if (subscribe?.isDisposed == false) {
                subscribe?.dispose()
            }
            dismissAllowingStateLoss()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the field as well as disposing means onResume starts over from the full count,
        // not from where the countdown stopped.
        if (subscribe?.isDisposed == false) {
            subscribe?.dispose()
            subscribe = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The field is null only after onPause cleared it. On the first resume the timer from
        // onViewCreated is already set, so no second timer starts.
        if (subscribe == null) {
            setTimer(getCount().toLong(), requireView().findViewById<TextView>(R.id.openAd))
        }
    }
}
