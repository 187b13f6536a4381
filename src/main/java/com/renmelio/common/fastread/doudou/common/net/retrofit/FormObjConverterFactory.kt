/*
 * Converts an argument marked with Obj into request parameters by turning it into a Gson JSON tree
 * and flattening it with buildKV into key/value pairs. The request body converter puts those pairs
 * into a form body. The string converter joins them as key=value pairs separated by &. On GET
 * requests, ObjConverterInterceptor takes that joined text back out of the query parameter named
 * PLACEHOLDER and adds each pair as its own query parameter.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

/**
 * 将使用[Obj]注解的参数对象转换为请求参数：
 * 1. 作为请求体时，对象的字段被转换为表单（FormBody）。
 * 2. 作为字符串参数时，对象的字段被转换为 key=value&key=value 形式的字符串，encode 为 true 时对 key 和 value 进行编码。
 *
 * 配合[ObjConverterInterceptor]使用，GET 请求中名为[PLACEHOLDER]的查询参数会被展开为多个查询参数。
 */
class FormObjConverterFactory(private val gson: Gson, private val encode: Boolean) : Converter.Factory() {

    companion object {

        /**
         * The interceptor only expands a query parameter with exactly this name, so the Retrofit
         * query key must match it.
         */
        const val PLACEHOLDER = "placeholder"

        @JvmStatic
        fun create(encode: Boolean) = create(Gson(), encode)

        @JvmStatic
        fun create(gson: Gson, encode: Boolean) = FormObjConverterFactory(gson, encode)
    }

    override fun requestBodyConverter(
            type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // A converter is returned only when an Obj annotation is present; returning null lets
        // Retrofit ask the next factory.
        parameterAnnotations.forEach {
            if (it is Obj)
                return object : Converter<Any, RequestBody> {
                    override fun convert(value: Any): RequestBody {
                        val json = gson.toJsonTree(value)
                        val builder = FormBody.Builder()
                        // Each top-level field becomes one form field, and nested values are sent
                        // as JSON text, so {"a":1,"b":{"c":2}} yields a=1 and b={"c":2}.
                        buildKV(json).forEach {
                            builder.add(it.first, it.second)
                        }
                        return builder.build()
                    }
                }
        }
        return null
    }

    override fun stringConverter(
            type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? {
        annotations.forEach { annotation ->
            if (annotation is Obj)
                return object : Converter<Any, String> {
                    override fun convert(value: Any): String {
                        val json = gson.toJsonTree(value)
                        val builder = StringBuilder()
                        buildKV(json).forEach {
                            if (encode) {
                                builder.append("${FormObjConverterFactoryKt.encode(it.first)}=${FormObjConverterFactoryKt.encode(it.second)}&")
                            } else {
                                builder.append("${it.first}=${it.second}&")
                                LogUtil.logd("wcy_kuaiyou", "${it.first}=${it.second}&")
                            }

                        }

                        // Drops the trailing & left by the loop, so "a=1&b=2&" becomes "a=1&b=2";
                        // with no pairs the result is an empty string.
                        if (builder.isNotEmpty()) {
                            builder.deleteCharAt(builder.lastIndex)
                        }
                        return builder.toString()
                    }
                }

        }
        return null
    }

    private fun buildKV(element: JsonElement, ret: MutableList<Pair<String, String>> = mutableListOf()): MutableList<Pair<String, String>> {
        // A top-level primitive adds nothing. Arrays recurse, so a list of objects puts every
        // element's fields into one list, and repeated keys are kept.
        when (element) {
            is JsonArray -> element.forEach { buildKV(it, ret) }
            is JsonObject -> element.entrySet().forEach { ret += it.key to getValue(it.value) }
        }
        return ret
    }

    /**
     * asString unwraps quoted strings and numbers; objects, arrays and JsonNull fall back to their
     * JSON text.
     */
    private fun getValue(element: JsonElement) = if (element.isJsonPrimitive) element.asString else element.toString()

    class ObjConverterInterceptor(
            val encode: Boolean
    ) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // Other methods skip expansion and keep the placeholder text untouched.
            if (request.method() == "GET") {
                request.url().queryParameter(PLACEHOLDER)?.let { urlParams ->
                    val builder = request.url().newBuilder()
                    // Removing the placeholder first keeps the packed string out of the final URL.
                    builder.removeAllQueryParameters(PLACEHOLDER)
                    urlParams.split("&").filter { it.isNotEmpty() }.forEach { param ->
                        param.split("=").let { item ->
                            if (encode) {
                                // Values are decoded here and then given to addQueryParameter,
                                // which lets OkHttp encode them again.
                                builder.addQueryParameter(FormObjConverterFactoryKt.decode(item[0]), FormObjConverterFactoryKt.decode(item[1]))
                            } else {
                                LogUtil.logd("wcy_kuaiyou_decode", "${item[0]}=${item[1]}")
                                // The raw text is added as already encoded, so OkHttp does not
                                // escape it a second time.
                                builder.addEncodedQueryParameter(item[0], item[1])
                            }
                        }
                    }
                    // Only the URL changes; headers and body carry over from the original request.
                    request = request.newBuilder()
                            .url(builder.build())
                            .build()
                    if (!encode) {
                        LogUtil.logd("wcy_kuaiyou_url", "${builder.build()}")
                    }
                }
            }
            return chain.proceed(request)
        }
    }
}
