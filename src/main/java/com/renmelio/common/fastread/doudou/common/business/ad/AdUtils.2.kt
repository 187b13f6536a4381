@file:JvmName("AdUtilsKt")

package com.renmelio.common.fastread.doudou.common.business.ad

import android.text.TextUtils
import android.view.View
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.qq.e.ads.rewardvideo.RewardVideoAD

fun handleFreeAdShow(adConfig: ADConfigBean, freeAd: View?, adLogo: View? = null) {
    if (!isHideFreeAdShow(adConfig)) {
        freeAd?.visibility = View.VISIBLE
    } else {
        freeAd?.visibility = View.GONE
    }
}

/**
 * The free-ad entry is hidden for every position except 133, 111 and 109.
 */
fun isHideFreeAdShow(adConfig: ADConfigBean): Boolean {
    return !TextUtils.equals(adConfig.ad_position, 133.toString())
            && !TextUtils.equals(adConfig.ad_position, 111.toString())
            && !TextUtils.equals(adConfig.ad_position, 109.toString())
}

/**
 * Only the positions listed here notify the listener on close. Any other position, including null,
 * opens the VIP page instead.
 */
fun adCloseJump(position: String?, adListener: BaseAdListener?) {
    when (position) {
        "107",
        "109",
        "110",
        "111",
        "128",
        "129",
        "131",
        "133",
        "134",
        "138",
        "141" -> {
            adListener?.onADClosed()
        }
        else -> {
            ARouterUtils.toVipActivity("", "")
        }
    }
}

/**
 * Climbs parents recursively until one is not a View, then returns the topmost View in that chain.
 * A view with no parent returns itself.
 */
fun getRootView(view: View): View {
    var v = view
    v.parent?.let {
        if (it is View) {
            return getRootView(it)
        }
    }
    return v
}

/**
 * Video ad type name; no type is mapped, so the result is always empty.
 */
fun getVideoAdTypeName(ad: Any): String {
    if (ad is TTRewardVideoAd || ad is RewardVideoAD) {
    } else if (ad is TorchRenderRewardAdLoader) {
    }

    return ""
}
