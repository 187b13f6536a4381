/*
 * Adds a common set of device, user and app parameters to GET query strings and POST form bodies,
 * then signs them. intercept picks the rewrite by method. Both rewrites take a fresh map from
 * baseRequestParams(), let the request's own values override it, and compute app_token from the
 * merged map with encryptAppToken. app_secret is part of the signed string but is removed before
 * the parameters are written back, so it is never sent.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit

import android.text.TextUtils
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.util.MD5Util
import com.renmelio.common.fastread.doudou.common.util.Utils
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.Random

class CommonRequestParamsInterceptor : Interceptor {
    /**
     * Parameter names left out of the signature string; APP_TOKEN is also the name the signature
     * is stored under.
     */
    val APP_KEY = "app_key";
    val APP_TOKEN = "app_token";
    val FLUSH_CACHE = "__flush_cache";
    val POST_CHANGE_GET = "post_change_get";

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request();
        val method = request.method();

        // Only GET and form-encoded POST requests are rewritten; a POST with a null or non-form
        // body, and every other method, is sent unchanged.
        if ("GET" == method) {
            val url = request.url();
            request = request.newBuilder().url(baseRequestParams(url)).build()
        } else if ("POST" == method) {
            val requestBody = request.body();
            if (requestBody == null || requestBody is FormBody || requestBody.contentLength() == 0L) {
                if (requestBody is FormBody) {
                    request = request.newBuilder().post(baseRequestParams(requestBody)).build()
                }
            }
        }
        val response = chain.proceed(request);
        return response;
    }

    /**
     * 基础参数
     */
    private fun baseRequestParams(): Map<String, String> {
        val map = HashMap<String, String>()
        map["device_id"] = UserUtils.getDeviceId()
        // Millisecond time followed by a random value from 1000 to 9998, so the suffix always has
        // four digits; for example, time T with a draw of 0 gives T followed by "1000".
        map["req_time"] = System.currentTimeMillis().toString() + (Random().nextInt(8999) + 1000)
        map["app_key"] = Xutils.getContext().getResources().getString(R.string.app_key)
        // Used only for the signature; both rewrites drop it before sending.
        map["app_secret"] = Xutils.getContext().getResources().getString(R.string.app_secret)
        map["user_id"] = UserUtils.getUserId()
        map["app_id"] = Xutils.getContext().getString(R.string.app_id)
        map["version"] = Xutils.getContext().getString(R.string.version)
        map["site"] = MMKVUserManager.getInstance().getLoginSex()
        map["registration_id"] = UserUtils.getJpushRegistrationId()
        map["channel_id"] = UserUtils.getChannelId()
        map["is_free_version"] = MMKVDefaultManager.getInstance().isFreeVersion().toString()
        map["__flush_cache"] = if (MMKVDefaultManager.getInstance().isClearCache()) "1" else "0"
        map["version_name"] = Utils.getVersionName(Xutils.getContext())
        map["islogin"] = if (MMKVUserManager.getInstance().isUserLogin()) "1" else "0"
        return map
    }

    private fun baseRequestParams(url: HttpUrl): HttpUrl {
        val params = baseRequestParams().toMutableMap()
        for (i in 0 until url.querySize()) {
            //移除 用户传入的 和 baseRequestParams 中 重复的参数
            params.remove(url.queryParameterName(i))
        }
        // The caller's query values override the base ones; if a name repeats in the query, its
        // last occurrence wins.
        for (i in 0 until url.querySize()) {
            params[url.queryParameterName(i)] = url.queryParameterValue(i)
        }
        // Signed after merging, so the token covers the caller's parameters and app_secret; any
        // app_token the caller sent is replaced.
        params[APP_TOKEN] = encryptAppToken(params)
        // Clearing the query first keeps the original parameters from appearing twice; their order
        // now follows HashMap iteration, not the original URL.
        val newBuilder = url.newBuilder().query(null)
        for ((key, value) in params) {
            //app_secret 是本地验证用的，不加在请求参数里
            if (!TextUtils.equals(key, "app_secret")) {
                newBuilder.addQueryParameter(key, value)
            }
        }
        return newBuilder.build()
    }

    /**
     * Same merge, override and sign steps as the URL variant, but the result is a newly built
     * FormBody that replaces the original.
     */
    private fun baseRequestParams(formBody: FormBody): FormBody {
        val params = baseRequestParams().toMutableMap()
        val newBuilder: FormBody.Builder
        newBuilder = FormBody.Builder()
        if (formBody is FormBody) {
            for (i in 0 until formBody.size()) {
                params.remove(formBody.name(i))
            }
            for (i in 0 until formBody.size()) {
                params[formBody.name(i)] = formBody.value(i)
            }
            //将 参数排序并拼接，加上密钥，用MD5加密
            params[APP_TOKEN] = encryptAppToken(params)
        }
        for ((key, value) in params) {
            //app_secret 是本地验证用的，不加在请求参数里
            if (!TextUtils.equals(key, "app_secret")) {
                newBuilder.add(key, value)
            }
        }
        return newBuilder.build()
    }


    /**
     * 参数按名称排序后以 key=value&... 拼接，取 MD5 作为 app_token
     */
    private fun encryptAppToken(map: Map<String, String>): String {
        val list = ArrayList<Map.Entry<String, String>>()

        // app_token is skipped, so a token already in the map never feeds into its own value.
        for (entry in map) {
            if (TextUtils.equals(entry.key, APP_KEY))
                continue
            if (TextUtils.equals(entry.key, APP_TOKEN))
                continue
            if (TextUtils.equals(entry.key, FLUSH_CACHE))
                continue//不参与加密
            if (TextUtils.equals(entry.key, POST_CHANGE_GET))
                continue//不参与加密
            list.add(entry)
        }
        // Sorting makes the string independent of HashMap order, so the same parameters always
        // yield the same token.
        Collections.sort(list, ParamsComparator())

        val sb = StringBuilder()
        for (entry in list) {
            if (sb.isNotEmpty()) {
                sb.append("&")
            }
            sb.append(entry.key).append("=").append(entry.value)
        }

        return MD5Util.md5(sb.toString());
    }

    class ParamsComparator : Comparator<Map.Entry<String, String>> {
        /**
         * Orders by key only. String.compareTo compares UTF-16 code units, so uppercase letters
         * sort before lowercase. Map keys are unique, so ties never arise.
         */
        override fun compare(o1: Map.Entry<String, String>, o2: Map.Entry<String, String>): Int {
            return o1.key.compareTo(o2.key)
        }
    }
}
