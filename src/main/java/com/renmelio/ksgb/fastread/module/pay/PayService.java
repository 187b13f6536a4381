/*
 * Retrofit interface for payment orders: each method posts its map as form-encoded fields and
 * returns an RxJava Observable of the reply.
 */
package com.renmelio.ksgb.fastread.module.pay;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.pay.bean.AliOrderBean;
import com.renmelio.ksgb.fastread.module.pay.bean.WxOrderBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Order endpoints; each takes OrderRequestParams flattened into a string map.
 */
public interface PayService {
    @POST("yd/pay/alipayapp")
    @FormUrlEncoded
    Observable<BaseResult<AliOrderBean>> getAliOrder(@FieldMap Map<String, String> params);

    @POST("yd/pay/weixinapp")
    @FormUrlEncoded
    Observable<BaseResult<WxOrderBean>> getWxOrder(@FieldMap Map<String, String> params);

    /**
     * Returns the raw ResponseBody, so this reply is not parsed into BaseResult.
     */
    @POST("yd/pay/alisync")
    @FormUrlEncoded
    Observable<ResponseBody> notifyServerByAliPay(@FieldMap Map<String, String> params);
}
