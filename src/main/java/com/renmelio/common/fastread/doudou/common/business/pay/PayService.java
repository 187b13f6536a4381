package com.renmelio.common.fastread.doudou.common.business.pay;

import a.a.k;

import com.renmelio.common.fastread.doudou.common.business.pay.bean.AliOrderBean;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.WxOrderBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import d.c.d_2;
import d.c.e_2;
import d.c.o;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Order endpoints; each takes OrderRequestParams flattened into a string map. notifyServerByAliPay
 * returns the raw response body instead of a BaseResult.
 */
public interface PayService {
    @o(a = "yd/pay/alipayapp")
    @e_2
    k<BaseResult<AliOrderBean>> getAliOrder(@d_2 Map<String, String> parmas);

    @o(a = "yd/pay/weixinapp")
    @e_2
    k<BaseResult<WxOrderBean>> getWxOrder(@d_2 Map<String, String> parmas);

    @o(a = "yd/pay/alisync")
    @e_2
    k<ResponseBody> notifyServerByAliPay(@d_2 Map<String, String> parmas);

}
