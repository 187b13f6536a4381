/*
 * Each run builds the AdService through RetrofitHelper for PvUvRetrofit and subscribes once to
 * pvuvStatics with the stored map, which starts the request; the result is neither read nor
 * returned. The five subclasses pass their map straight to PvuvTask, so they all send the same
 * request.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.presenter

import com.renmelio.common.fastread.doudou.common.net.retrofit.PvUvRetrofit
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper

/**
 * Sends one page pv/uv record (the given parameters) to the statistics server; run on the
 * single-task pool.
 */
open class PvuvTask(private val params: Map<String, String?>) : Runnable {
    override fun run() {
        RetrofitHelper.getInstance().createService(PvUvRetrofit::class.java, AdService::class.java)
                .pvuvStatics(params).subscribe()
    }
}

class PvuvStaticsTask(params: Map<String, String?>) : PvuvTask(params)

class PvuvStaticsByStringTask(params: Map<String, String?>) : PvuvTask(params)

class PvuvByMobclickAgentStringTask(params: Map<String, String?>) : PvuvTask(params)

class PvuvStringTask(params: Map<String, String?>) : PvuvTask(params)

class PvuvAndMobclickAgentStringTask(params: Map<String, String?>) : PvuvTask(params)
