/*
 * Builds the common request parameters as a map, adds the report type, ad type and position, and
 * sends it on the io scheduler without waiting for the answer.
 */
package com.renmelio.ksgb.fastread.doudou.module.ad.presenter

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.util.JsonUtils
import com.renmelio.ksgb.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.schedulers.Schedulers

class AdPresenter {
    companion object {
        /**
         * Reports an ad request, show or click; the answer is not needed.
         */
        @JvmStatic
        fun pVUVAdStatics(requestType: String, adType: String, adPosition: Int) {
            val map = JsonUtils.jsonStrToMap(BaseRequestParams().toJsonStr())
            map["type"] = requestType
            map["ad_type"] = adType
            // The position travels as a string, so 3 is sent as "3".
            map["ad_position"] = adPosition.toString()
            RetrofitHelper().createService(PersonCenterService::class.java)
                .pVUVstatics(map)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        }
    }
}
