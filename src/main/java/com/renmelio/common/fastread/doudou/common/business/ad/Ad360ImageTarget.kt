/*
 * Receives the loaded image for a native ad as a Glide target. On success it shows the drawable,
 * reports the impression to the ad and to tracking, tells the listener and binds click handling.
 * On failure it either hands off to AdUtils or only tells the listener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import com.ak.torch.core.ad.TorchNativeAd
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

class Ad360ImageTarget(
        private val itemAd: TorchNativeAd,
        private val adStyle: Int,
        private val activity: Activity,
        private val adContainer: ViewGroup,
        private val adConfig: ADConfigBean,
        private val layout: Int,
        private val adListener: BaseAdListener?,
        private val imageView: ImageView
) : SimpleTarget<Drawable>() {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        Log.i("Ad360Utils", "图片加载失败：" + itemAd.content.optString("contentimg"))
        // A nonzero adStyle passes the same container, config and layout to AdUtils.fetchAdFailed;
        // style 0 only reports failure.
        if (adStyle != 0) {
            AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener)
        } else {
            adListener?.onAdLoadFailed()
        }
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        Log.i("Ad360Utils", "图片加载成功：" + itemAd.content.optString("contentimg"))
        imageView.setImageDrawable(resource)
        // An animated drawable does not play until start is called.
        if (resource is Animatable) {
            resource.start()
        }
        // The impression is reported only after the image is set, and before the listener hears of
        // success.
        itemAd.onAdShowed(imageView)
        AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        adListener?.onAdLoadSucceeded(adContainer)
        Ad360Utils.bindClickEvent(itemAd, false, activity, adContainer, adConfig, adListener)
    }

}
