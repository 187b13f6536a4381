/*
 * Handles a tap on a Baidu feed ad view: it passes the click to the SDK response, logs it, then
 * counts an ad_click event with the owner's ad config.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.baidu

import android.view.View
import com.baidu.mobad.feeds.NativeResponse
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import sjj.alog.Log

internal class BaiDuFeedClickListener(private val response: NativeResponse, private val owner: BaiDuFeedAdListener) : View.OnClickListener {
    override fun onClick(v: View) {
        response.handleClick(v)

        Log.d("baiDu_feed  onAdClick")

        AdUtils.pVUVAd("ad_click", owner.adConfig)
    }
}
