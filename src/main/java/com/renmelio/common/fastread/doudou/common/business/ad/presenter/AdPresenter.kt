/*
 * Reports page views, ad events and user actions to analytics backends through static helpers on a
 * companion object. Most helpers build a parameter map and send it in one of three ways: a
 * Retrofit call on an `AdService`, a task queued with `ThreadPoolUtil.addSingleTask`, or a direct
 * `MobclickAgent` or `AppLogNewUtils` event. Several helpers accept a string shaped like
 * `name&key=value&key=value`, turn it into a map on top of `CommonParams`, and may also send
 * `name` as a `MobclickAgent` event. The helpers share only the constants and the client below,
 * and they need a context from `Xutils` to resolve resource ids.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.presenter

import android.annotation.SuppressLint

import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.app.params.CommonParams
import com.renmelio.common.fastread.doudou.common.business.ad.AdRequestParams
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.retrofit.PvUvRetrofit
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadPvUvRetrofit
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadRetrofit
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.ThreadPoolUtil
import com.ss.android.common.lib.AppLogNewUtils
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

import okhttp3.OkHttpClient

import org.json.JSONObject

import sjj.alog.Log

/**
 * The class holds no instance state, and every helper lives in the companion object.
 */
class AdPresenter {
   companion object {


       /**
        * One client is created when the companion loads and is shared by anything that reads it.
        */
       val sOkHttpClient = OkHttpClient()
       /**
        * These values can be passed as `pVUVType` to the ad reporting helpers below.
        */
       const val AD_REQUEST = "ad_request"
       const val AD_SHOW = "ad_show"
       const val AD_CLICK = "ad_click"
       const val AD_BACK_SUCCESS = "ad_actual_display"


       /**
        * 广告上报统计
        */
       @JvmStatic
       @SuppressLint("CheckResult")
       fun pVUVAdStatics(pVUVType: String, adType: String, adPos: Int, error_msg: String = "") {
           val params = AdRequestParams()
           params.pv_uv_page_type = pVUVType
           params.ad_type = adType
           // The position is sent as text, and `error_msg` goes out empty unless the caller
           // supplies it.
           params.ad_position = adPos.toString()
           params.error_msg = error_msg
           val adService = RetrofitHelper.getInstance().createService(SingleThreadPvUvRetrofit :: class.java, AdService::class.java)
           // The request starts when subscribed, and its result is discarded.
           adService.pVUVAdStatics(params).subscribe()
       }

       /**
        * 用户登录情况上报
        * */
       @JvmStatic
       fun uploadLoginStatus() {
           // `enqueue` sends the request without blocking, and `UploadLoginStatusCallback` handles
           // the reply.
           RetrofitHelper.getInstance().createService(SingleThreadRetrofit :: class.java, AdService::class.java).uploadLoginStatus().enqueue(UploadLoginStatusCallback())
       }

       /**
        * Builds the same fields as `pVUVAdStatics`, but logs first and posts through
        * `SingleThreadRetrofit` to the `pVUVAdStaticsVideo` endpoint.
        */
       @JvmStatic
       fun pVUVAdErrorReport(pVUVType: String, adType: String, adPos: Int, error_msg: String = "") {
           LogUtil.logd("pVUVAd", "广告位置：$adPos 广告上报错误~")
           val params = AdRequestParams()
           params.pv_uv_page_type = pVUVType
           params.ad_type = adType
           params.ad_position = adPos.toString()
           params.error_msg = error_msg
           val adService =   RetrofitHelper.getInstance().createService(SingleThreadRetrofit :: class.java, AdService::class.java)
           adService.pVUVAdStaticsVideo(params).subscribe()
       }

        @JvmStatic
        fun pvuvStatics(pvuvType: String?, bookId: String?) {
            // Starts from the common parameters, and the page type and book id are added on top of
            // them.
            var map = CommonParams().toMap().apply{
                put("pv_uv_page_type", pvuvType)
                put("book_id", bookId)
            }
            ThreadPoolUtil.getInstance().addSingleTask(PvuvStaticsTask(map))

       }

        @JvmStatic
        fun pvuvStatics(pvuvType: Int) {
            // `pvuvType` is a string resource id, and its text may carry `&key=value` pairs that
            // `pvuvStaticsByString` parses.
            val typeName = Xutils.getContext().getString(pvuvType)
            pvuvStaticsByString(typeName)
        }

        @JvmStatic
        fun pvuvStatics(pos: Int, vararg ids : Int) {

          // A negative or out-of-range `pos` reports nothing. With three ids, for example, `pos` 3
          // is silently dropped.
          ids.getOrNull(pos)?.let {
              pvuvStatics(it)
          }
        }

        // Shifts the position back by the number of ad items before it
        @JvmStatic
        fun <T> pvuvStatics(bean: List<T>?, isAd : (T) -> Boolean, pos: Int, vararg ids : Int) {



            // Example: for items [content, ad, content, ad], `pos` 2 gives `takNum` 3 and one ad
            // in indices 0..2, so `ids[1]` is reported. An ad sitting at `pos` itself is also
            // counted. A null or empty list leaves `pos` unchanged.
            if (!bean.isNullOrEmpty()){
                var position = pos
                // Capping at `bean.size` keeps the loop inside the list when `pos` is past its
                // end.
                val takNum = Math.min(pos + 1,bean.size)

                for (index in 0 until takNum) {
                    if (isAd(bean[index])) {
                        position--
                    }
                }

                pvuvStatics(position,*ids)
            } else {
                pvuvStatics(pos,*ids)
            }

        }

        @JvmStatic
        fun pvuvStaticsSearch(key: String) {
            // A search is reported three times: once to the backend with the key, and once each to
            // `MobclickAgent` and `AppLogNewUtils` under the prefixed name `SCSEARCH`.
            PvUvRetrofit.getInstance()
                    .create(AdService :: class.java)
                    .pVUVstaticsSearch(pvuvType = "SCSEARCH", key = key)
                    .subscribe()

            MobclickAgent.onEvent(Xutils.getContext(), Xutils.getContext().getString(R.string.statistics_prefix) + "SCSEARCH")
            AppLogNewUtils.onEventV3(Xutils.getContext().getString(R.string.statistics_prefix) + "SCSEARCH",null)

        }

        @JvmStatic
        fun pvuvStaticsByString(pvuvType: String) {
            // Example: `READ&from=home&x` gives page type `READ_DD` plus `from=home`. `x` is
            // dropped because it has no `=`, and `a=b=c` is dropped because it splits into three
            // parts. An empty string yields `_DD`.
            val items = pvuvType.split("&".toRegex()).toTypedArray()
            val params: MutableMap<String, String> = CommonParams().toMap()
            // The pairs are applied after the page type and the common parameters, so a pair with
            // the same key overwrites either one.
            params["pv_uv_page_type"] = items[0] + "_DD"
            for (i in 1 until items.size) {
                val item = items[i].split("=".toRegex()).toTypedArray()
                if (item.size == 2) {
                    params[item[0]] = item[1]
                }
            }
            ThreadPoolUtil.getInstance().addSingleTask(PvuvStaticsByStringTask(params))
            // `MobclickAgent` receives only the prefixed bare name, while `AppLogNewUtils`
            // receives the whole raw string, pairs included.
            MobclickAgent.onEvent(Xutils.getContext(), Xutils.getContext().getString(R.string.statistics_prefix) + items[0])
            AppLogNewUtils.onEventV3(pvuvType,null)
        }

        @JvmStatic
        fun pvuvByMobclickAgentString(pvuvTypeId: Int) {
            // Parses in the same way as `pvuvStaticsByString`, but the text comes from a resource
            // id and no `AppLogNewUtils` event is sent.
            val pvuvType = Xutils.getContext().getString(pvuvTypeId)
            val items = pvuvType.split("&".toRegex()).toTypedArray()
            val params: MutableMap<String, String> = CommonParams().toMap()
            params["pv_uv_page_type"] = items[0] + "_DD"
            for (i in 1 until items.size) {
                val item = items[i].split("=".toRegex()).toTypedArray()
                if (item.size == 2) {
                    params[item[0]] = item[1]
                }
            }
            ThreadPoolUtil.getInstance().addSingleTask(PvuvByMobclickAgentStringTask(params))
            MobclickAgent.onEvent(Xutils.getContext(), Xutils.getContext().getString(R.string.statistics_prefix) + items[0])
        }

        @JvmStatic
        fun pvuvString(pvuvType: String) {
            // Parses in the same way, but only the queued task reports and no third-party event is
            // sent.
            val items = pvuvType.split("&".toRegex()).toTypedArray()
            val params: MutableMap<String, String> = CommonParams().toMap()
            params["pv_uv_page_type"] = items[0] + "_DD"
            for (i in 1 until items.size) {
                val item = items[i].split("=".toRegex()).toTypedArray()
                if (item.size == 2) {
                    params[item[0]] = item[1]
                }
            }
            ThreadPoolUtil.getInstance().addSingleTask(PvuvStringTask(params))
        }

        @JvmStatic
        fun pvuv(map: Map<String, String>) {
            // The map is queued as given, with no common parameters and no `_DD` suffix.
            ThreadPoolUtil.getInstance().addSingleTask(PvuvTask(map))
        }

        @JvmStatic
        fun pvuvAndMobclickAgentString(pvuvType: String) {
            // Sends to the backend and to `MobclickAgent`, but not to `AppLogNewUtils`.
            val items = pvuvType.split("&".toRegex()).toTypedArray()
            val params: MutableMap<String, String> = CommonParams().toMap()
            params["pv_uv_page_type"] = items[0] + "_DD"
            for (i in 1 until items.size) {
                val item = items[i].split("=".toRegex()).toTypedArray()
                if (item.size == 2) {
                    params[item[0]] = item[1]
                }
            }
            ThreadPoolUtil.getInstance().addSingleTask(PvuvAndMobclickAgentStringTask(params))
            MobclickAgent.onEvent(Xutils.getContext(), Xutils.getContext().getString(R.string.statistics_prefix) + items[0])
        }

        @JvmStatic
        fun pvuvStaticsByString(pvuvType: Int, vararg kvs: Any) {
            // With no pairs nothing is reported at all, not even the bare event.
            if (kvs.isNotEmpty()) {
                touTiaoEvent(pvuvType,*kvs)
            }
        }

        @JvmStatic
        fun touTiaoEvent(type: Int, vararg kvs: Any) {
            val jsonObject = JSONObject()
            // Reads pairs at indices (0,1), (2,3) and so on, and drops an odd trailing element.
            // For example, `("a", 1, "b")` gives `{"a":1}`. Keys pass through `toString`, and
            // values keep their own types.
            for (i in 1 until kvs.size step 2) {
                jsonObject.put(kvs[i - 1].toString(), kvs[i])
            }
            // `type` is a string resource id whose text becomes the event name.
            val typeStr = Xutils.getContext().resources.getString(type)
            AppLogNewUtils.onEventV3(typeStr, jsonObject)
            Log.i("头条上报 $typeStr $jsonObject")
        }

        /** The same, with the pairs in one array. */
        @JvmStatic
        @JvmName("touTiaoEventPairs")
        fun touTiaoEvent(type: String, kvs: Array<String>) = touTiaoEvent(type, *kvs)

        @JvmStatic
        fun touTiaoEvent(type: String, vararg kvs: String) {
            val jsonObject = JSONObject()
            for (i in 1 until kvs.size step 2) {
                jsonObject.put(kvs[i - 1], kvs[i])
            }
            // The flag is applied after the pairs, so it replaces any `adclear_type` the caller
            // passed.
            if(MMKVDefaultManager.getInstance().isFreeAd){
                jsonObject.put("adclear_type", "showad_clear")
            }
            AppLogNewUtils.onEventV3(type, jsonObject)
            Log.i("头条上报 $type $jsonObject")

        }

        @JvmStatic
        fun pVUVEverydayDialogStatics(from_type: String?, book_id: String?) {

            // The page type is fixed to `book_chapter`, and a null `from_type` or `book_id` is
            // placed in the map as null.
            val pvUvRetrofit = RetrofitHelper.getInstance().createService(PvUvRetrofit :: class.java, AdService::class.java)
            val map: MutableMap<String, String?> = HashMap()
            map["pv_uv_page_type"] = "book_chapter"
            map["from_type"] = from_type
            map["book_id"] = book_id
            pvUvRetrofit.pVUVEverydayDialogStatics(map).subscribe()
        }

        fun pvuvViewAd() {
            // This method has no `@JvmStatic`, so Java callers reach it through `Companion`. It
            // uses the service without naming a Retrofit class.
            RetrofitHelper.getInstance().createService(AdService ::class.java).viewAd().subscribe()
        }

        @JvmStatic
        fun mobclickStatics(id: String, vararg params: String?) {
            val map: MutableMap<String, String> = mutableMapOf()

            // Blank keys are skipped. Because of `remove` before `put`, a later empty value clears
            // an earlier one: `("a","1","a","")` gives an empty map.
            for (i in 1 until params.size step 2) {
                val key = params[i - 1]
                val value = params[i]
                if (!key.isNullOrEmpty()) {
                    map.remove(key)//值为空不上报
                    if (!value.isNullOrEmpty()) {
                        map.put(key, value)
                    }
                }
            }
            mobclickStatics(id, map)
        }

        @JvmStatic
        fun mobclickStatics(id: String, params: MutableMap<String, String>) {
            // Sends the map as event attributes and then logs the event.
            MobclickAgent.onEvent(Xutils.getContext(), id, params)
            Log.i("友盟上报 $id $params")
        }


        @JvmStatic
        fun mobclickUserStatics(id: String, vararg params: String?) {
            val map: MutableMap<String, String> = mutableMapOf()

            // Pairs are handled exactly as in `mobclickStatics`.
            for (i in 1 until params.size step 2) {
                val key = params[i - 1]
                val value = params[i]
                if (!key.isNullOrEmpty()) {
                    map.remove(key)//值为空不上报
                    if (!value.isNullOrEmpty()) {
                        map.put(key, value)
                    }
                }
            }
            mobclickUserStatics(id, map)
        }

        @JvmStatic
        fun mobclickUserStatics(id: String, params: MutableMap<String, String>) {
            val userID = UserUtils.getUserId()
            // Writes into the caller's map, so these three keys overwrite any values passed under
            // the same names.
            params["UM_Key_UserID"] = userID

            val userType = UserUtils.getUserType()
            params["UM_Key_UserType"] = userType

            val userLevel = UserUtils.getUserLv()
            params["UM_Key_VIPLevel"] = userLevel

            mobclickStatics(id, params)
        }
    }
}
