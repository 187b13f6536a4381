package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.TimerTask

/**
 * Splash countdown of an own ad: the skip text counts down each second, and at zero the timer
 * stops and the splash closes.
 */
internal class SkipCountdownTask(private var countDownTime: Int, private val adListener: BaseAdListener?,
                                 private val skipContainer: TextView?, private val activity: Activity) : TimerTask() {
    override fun run() {
        countDownTime--
        val time = countDownTime
        AndroidSchedulers.mainThread().scheduleDirect {
            skipContainer?.text = String.format(activity.getString(R.string.ad_click_to_skip), if (time > 0) time else 0)
            if (time <= 0) adListener?.onADClosed()
        }
        if (time <= 0) cancel()
    }
}

/** Close button of an own template ad. */
internal class CloseAdClickListener(private val adConfig: ADConfigBean, private val adListener: BaseAdListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        adCloseJump(adConfig.ad_position, adListener)
    }
}

/** A tap on an own template ad opens its jump url. */
internal class AdItemClickListener(private val adConfig: ADConfigBean, private val adStyle: Int,
                                   private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AdUtils.pVUVAd("ad_click", adConfig)
        OwnAdUtils.jumpOwnUrl(adConfig, activity)
    }
}

/** Close button of an own self-rendered ad. */
internal class NativeCloseClickListener(private val adConfig: ADConfigBean, private val listener: BaseAdListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        adCloseJump(adConfig.ad_position, listener)
    }
}

/** The "no ads" entry of an own self-rendered ad opens the VIP page. */
internal class NativeFreeAdClickListener(private val listener: BaseAdListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouterUtils.toVipActivity("", "")
        listener?.onBackAd("jump to charge")
    }
}

/** Recolours an own self-rendered ad when the reader switches between day and night. */
internal class NightModeTagCallback(private val adConfig: ADConfigBean, private val root: View?, private val title: TextView?,
                                    private val desc: TextView?, private val freeAdTxt: TextView?) : INightModeCallback {
    override fun refreshUi() {
        val res = Xutils.getContext().resources
        if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
            root?.setBackgroundColor(res.getColor(R.color.ad_night_mode_bg_color))
            title?.setTextColor(res.getColor(R.color.ad_night_mode_title_color))
            desc?.setTextColor(res.getColor(R.color.ad_night_mode_desc_color))
            freeAdTxt?.setTextColor(res.getColor(R.color.ad_night_mode_free_ad_color))
        } else {
            root?.setBackgroundColor(res.getColor(R.color.ad_day_mode_bg_color))
            if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                root?.setBackgroundColor(res.getColor(R.color.white))
            }
            title?.setTextColor(res.getColor(R.color.ad_day_mode_title_color))
            desc?.setTextColor(res.getColor(R.color.ad_day_mode_desc_color))
            freeAdTxt?.setTextColor(res.getColor(R.color.ad_day_mode_free_ad_color))
        }
    }
}

/**
 * Opens an own ad's url in the browser once the user's temporary token has arrived; the token is
 * added to the url as "token".
 */
internal class JumpTokenCallback(private val dialog: Dialog, private val url: String, private val activity: Activity)
    : Consumer<BaseResult<UserTempToken>> {
    override fun accept(result: BaseResult<UserTempToken>?) {
        dialog.dismiss()
        val token = result?.result?.data?.token
        val uri = if (token.isNullOrEmpty()) Uri.parse(url) else Uri.parse(url).buildUpon().appendQueryParameter("token", token).build()
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            ARouterUtils.toActivity("/common/h5", mutableMapOf("url" to url, "title" to "广告"))
        }
    }
}

/**
 * Shows an own ad's image once loaded: the image's top view goes into the container, the show is
 * reported, and a tap opens the ad's url. A failed load goes to the fallback layers (the splash
 * style reports the failure).
 */
internal class OwnAdFetchTarget(private val adConfig: ADConfigBean, private val activity: Activity,
                                private val adContainer: ViewGroup, private val adStyle: Int, private val layout: Int,
                                private val adListener: BaseAdListener?, private val imageView: ImageView,
                                private val params: FrameLayout.LayoutParams, private val skipContainer: TextView?)
    : SimpleTarget<Drawable>() {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (adStyle != 0) {
            AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener, skipContainer)
        } else {
            adListener?.onAdLoadFailed()
        }
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView.setImageDrawable(resource)
        (resource as? Animatable)?.start()
        AdUtils.destroyAd(adContainer)
        adContainer.addView(getRootView(imageView), params)
        AdUtils.pVUVAd("ad_show", adConfig)
        adListener?.onAdLoadSucceeded(adContainer)
        if (adStyle != 2) {
            adContainer.setOnClickListener {
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig)
                OwnAdUtils.jumpOwnUrl(adConfig, activity)
            }
        }
    }
}
