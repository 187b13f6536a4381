/*
 * OkHttp callback for a single report request to url. It only logs the outcome together with the
 * ad position details. adConfigBean may be null, and then those fields are logged as null.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.utils

import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ReportUrlCallback(private val adConfigBean: ADConfigBean?, val url: String) : Callback {
    override fun onFailure(call: Call, e: IOException) {

        //上报失败
        LogUtil.logi("kuaiyou", "快友上报，广告位置：" + adConfigBean?.ad_position + " " +
                adConfigBean?.ad_position_name + " 广告位id:" + adConfigBean?.ad_position_id +
                " \n url:" + url + " 上报失败")
    }

    override fun onResponse(call: Call, response: Response) {
        // Non-2xx responses are not logged at all, but they are still closed below.
        if (response.isSuccessful) {
            val result = response.body()
            //上报成功

            LogUtil.logi("kuaiyou", "快友上报，广告位置：" + adConfigBean?.ad_position + " " +
                    adConfigBean?.ad_position_name + " 广告位id:" + adConfigBean?.ad_position_id +
                    " \n url:" + url + " \n 上报成功\n 结果:" + result?.string())
        }
        // The response is closed in every case to release the connection; on success, string()
        // above has already read the body.
        response.close()
    }
}
