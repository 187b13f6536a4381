package com.renmelio.ksgb.fastread.doudou.advertising

import android.annotation.SuppressLint

import com.renmelio.ksgb.fastread.commonlib.utils.ALiSLS

class AdPresenter {


    companion object {
        const val AD_CLICK = "ad_click"
        //广告展示pvuv
        const val AD_SHOW = "ad_show"

        const val AD_REQUEST = "ad_request"


        const val AD_BACK_SUCCESS = "ad_actual_display"
        /**
         * @desc 广告打点上报
         * @params pVUVType 打点类型 String
         * @params adType 广告类型 String
         * @params error_code 错误码 Int
         * @params error_msg 错误原因  String
         */
        @JvmStatic
        @SuppressLint("CheckResult")
        fun pVUVAdStatics(pVUVType: String, adType: String, error_code: Int, error_msg: String = "") {
            // 广告打点
            val baseReq = ALiSLS.getInstance()
            // The error code is sent as text, together with the ad type and report type; if no
            // instance is returned, nothing is reported.
            baseReq?.sendAd(error_code.toString(), adType, pVUVType)
        }

        @JvmStatic
        fun pVUVAdErrorReport(pVUVType: String, adType: String, error_code: Int, error_msg: String = "") {
        }
    }
}
