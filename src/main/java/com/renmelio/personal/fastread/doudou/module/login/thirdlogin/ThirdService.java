package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.personal.fastread.doudou.module.login.bean.BindUserBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths are relative to the base URL of the Retrofit that creates the service; getWbUserInfo is
 * used with SinaRetrofit's Weibo host.
 */
public interface ThirdService {

    /**
     * 绑定第三方用户
     */
    @POST(value = "yd/user/appthirdpartybind")
    @FormUrlEncoded
    Observable<BaseResult<BindUserBean>> bindUser(@FieldMap Map<String, String> map);

    /**
     * 微信登录
     */
    @GET(value = "app/doudouv44x/user/wechat_login")
    Observable<BaseResult<UserBean>> wxLogin(@Query(value = "weixin_code") String wxCode);

    /**
     * 需要绑定手机号的登录
     */
    @GET(value = "app/doudouv44x/user/wechat_login?is_bind=1")
    Observable<BaseResult<UserBean>> wxLoginBindPhone(@Query(value = "weixin_code") String wxCode,
        @Query(value = "phone") String mobile, @Query(value = "code") String code);

    /**
     * 绑定手机号码和微信
     * @param wxCode 微信唯一标识
     * @param mobile 手机号码
     * @param code 验证码
     */
    @GET(value = "app/doudouv44x/user/bind_phone")
    Observable<BaseResult<UserBean>> bindPhone(@Query(value = "weixin_code") String wxCode,
        @Query(value = "phone") String mobile, @Query(value = "code") String code,
        @Query(value = "is_change") String isChange);

    /**
     * 绑定支付宝提现
     */
    @POST(value = "app/extract/alipaybind")
    @FormUrlEncoded
    Observable<BaseResult<String>> bindAlipayWithdraw(@FieldMap Map<String, String> params);

    /**
     * 绑定微信提现
     */
    @GET(value = "app/doudouv44x/user/bind_wechat")
    Observable<BaseResult<UserBean>> bindWxWithdraw(@Query(value = "weixin_code") String weixinCode,
                                           @Query(value = "is_change") String isChange);

    /**
     * 获取微信用户信息
     */
    @GET(value = "sns/userinfo")
    Observable<ResponseBody> getWxUserInfo(@QueryMap Map<String, String> map);

    /**
     * Returns the raw body, and callers parse the JSON themselves.
     */
    @GET(value = "sns/oauth2/access_token")
    Observable<ResponseBody> getAccessToken(@QueryMap Map<String, String> map);

    /**
     * Under SinaRetrofit's base URL this resolves to the Weibo 2/users/show.json path; it needs
     * access_token and uid.
     */
    @GET(value = "2/users/show.json")
    Observable<ResponseBody> getWbUserInfo(@QueryMap Map<String, String> params);
}
