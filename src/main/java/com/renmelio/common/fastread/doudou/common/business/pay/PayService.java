/*
 * Declares the Retrofit endpoints for payment, each a form-encoded POST whose fields come from a
 * string map. The two order calls wrap AliOrderBean or WxOrderBean in a BaseResult Observable that
 * the pay helpers subscribe to.
 */
package com.renmelio.common.fastread.doudou.common.business.pay;

import io.reactivex.Observable;

import com.renmelio.common.fastread.doudou.common.business.pay.bean.AliOrderBean;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.WxOrderBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

import okhttp3.ResponseBody;

public interface PayService {
    @POST("yd/pay/alipayapp")
    @FormUrlEncoded
    Observable<BaseResult<AliOrderBean>> getAliOrder(@FieldMap Map<String, String> parmas);

    @POST("yd/pay/weixinapp")
    @FormUrlEncoded
    Observable<BaseResult<WxOrderBean>> getWxOrder(@FieldMap Map<String, String> parmas);

    /**
     * Returns the raw ResponseBody, with no BaseResult parsing.
     */
    @POST("yd/pay/alisync")
    @FormUrlEncoded
    Observable<ResponseBody> notifyServerByAliPay(@FieldMap Map<String, String> parmas);

}
