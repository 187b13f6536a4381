/*
 * Retrofit calls onResponse for any HTTP status, error codes included, and this logs only the
 * code; a network or conversion failure reaches onFailure and logs the throwable.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.presenter

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The login status report is only logged; nothing waits on it.
 */
class UploadLoginStatusCallback : Callback<BaseResult<Any>> {
    override fun onResponse(call: Call<BaseResult<Any>>, response: Response<BaseResult<Any>>) {
        LogUtil.logd("AdPresenter", "uploadLoginStatus ${response.code()}")
    }

    override fun onFailure(call: Call<BaseResult<Any>>, t: Throwable) {
        LogUtil.logd("AdPresenter", "uploadLoginStatus failed $t")
    }
}
