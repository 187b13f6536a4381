package com.renmelio.ksgb.fastread.doudou.advertising

import android.text.TextUtils
import android.view.View
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qq.e.ads.rewardvideo.RewardVideoAD

/**
 * 广告关闭后之后的行为
 * @param kind String
 * @param listener BaseAdListener
 */

fun adCloseJump(kind: String?, listener: BaseAdListener?) {
    // Only these positions pass the close on to the listener; any other kind, or null, does
    // nothing.
    when (kind) {
        "3", "4", "5", "6", "12",
        "13", "14", "15", "17", "18", "20",
        "109", "111", "131", "134",
        "138",
        "141" -> {
            //关闭
            listener?.onADClosed()
        }

    }
}
/**
 * 判断免广告的显示的状态
 * @param adConfig ADConfigBean
 */
fun isHideFreeAdShow(adConfig: ADConfigBean): Boolean {
    // Positions 20, 111 and 109 return false, so their free-ad entry is shown; every other
    // position hides it.
    return if (TextUtils.equals(adConfig.ad_position, 20.toString()) ||
            TextUtils.equals(adConfig.ad_position, 111.toString()) ||
            TextUtils.equals(adConfig.ad_position, 109.toString())) {
        false
    } else {
        true
    }
}

/**
 * 免广告相关的显示逻辑
 * @param adConfig ADConfigBean
 */
fun handleFreeAdShow(adConfig: ADConfigBean, llFreeAdvSign: View?, rlayoutFreeVideoAll: View? = null) {
    if (isHideFreeAdShow(adConfig)) { //是否隐藏免广告入口
        llFreeAdvSign?.visibility = View.GONE
    } else {
        llFreeAdvSign?.visibility = View.VISIBLE
    }
}

/**
 * 获取跟view
 */
fun getRootView(view: View): View {
    // Climbs while the parent is a View; a view without one is returned as it is.
    if (view.parent != null && view.parent is View) {
        return getRootView(view.parent as View)
    }
    return view
}

fun getVideoAdTypeName(ad: Any):String {
    return when (ad) {
        is TTRewardVideoAd -> {
            ""
        }
        is RewardVideoAD -> {
            ""
        }
        else -> ""
    }
}
