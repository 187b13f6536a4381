/*
 * Forwards resume, pause and destroy of the host lifecycle to two optional SDK views by calling
 * d(), c() and b() on each non-null one, and swallows any exception. On destroy it also logs the
 * ad slot's position, name and id from the config.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.xy.sdk.View

/**
 * banner广告生命周期
 */
class BannerAdLifecycleObserver(val adConfig: ADConfigBean, val  ad: View?, private val native:View?, val lifecycle: Lifecycle) :
        LifecycleObserver {


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

        // Both calls share one try, so if the ad view throws, the native view is skipped for that
        // event.
        try {
            ad?.d()
            native?.d()
        }catch (e:Exception){

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
       try {  ad?.c()
           native?.c()
       }catch (e:Exception){

       }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory(){

        try {
            ad?.b()
            native?.b()
        }catch (e:Exception){

        }
        LogUtil.logi("pVUVAd", "新义广告销毁 广告位置："+adConfig.ad_position +"  "+ adConfig.ad_position_name +" 广告位id："+adConfig.ad_position_id)
    }

}
