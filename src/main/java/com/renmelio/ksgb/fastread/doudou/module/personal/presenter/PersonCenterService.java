/*
 * Declares the Retrofit endpoints for account, payment, withdrawal, sign-in, feedback and config
 * requests. Reads use GET with a @QueryMap; writes use POST with @FormUrlEncoded and a @FieldMap,
 * the form annotation Retrofit requires before it accepts @FieldMap. Most methods return an RxJava
 * Observable of BaseResult. submitFeedback instead emits the raw ResponseBody, and countMessage
 * returns a Call that must be executed or enqueued. Paths that start with "/" resolve from the
 * host root and replace any path in the base URL; the others are appended to it.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.presenter;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.module.login.bean.AliAuthParams;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;
import com.renmelio.ksgb.fastread.module.login.bean.ConsumeBean;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.bean.MakeMoneyConfig;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.BindInfo;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.BindPhoneInfo;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.BonusPool;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.ExchangeResult;
import com.renmelio.ksgb.fastread.module.personal.bean.FeedbackBean;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.PayConfig;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.RookieGift;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.SignInData;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.UserData;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.WithdrawResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Function: 个人中心相关的网络接口
 */

public interface PersonCenterService {


    /**
     * PersonCenterModel.getChargeInfos calls this with the serialized page parameters plus
     * __flush_cache=1. The whole BaseResult reaches the caller, not just the list.
     */
    @GET("yd/pay/applists")
    Observable<BaseResult<List<ChargeBean>>> getChargeInfos(
            @QueryMap Map<String, String> map);

    /**
     * PersonCenterModel.getConsumeInfos uses this with the same parameter shape as the charge
     * list, including __flush_cache=1.
     */
    @GET("yd/consume/lists")
    Observable<BaseResult<List<ConsumeBean>>> getConsumeInfos(
            @QueryMap Map<String, String> map);

    /**
     * PersonCenterModel.getCommentInfos calls this with only the serialized page parameters.
     */
    @GET("yd/comment/lists")
    Observable<BaseResult<List<CommentBean>>> getCommentInfos(
            @QueryMap Map<String, String> map);

    /**
     * 兑换金豆
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("app/bonuspools/exchange")
    Observable<BaseResult<ExchangeResult>> exchangeBeans(@FieldMap Map<String, String> params);

    /**
     * 获取用户是否有绑定金豆账号
     *
     * @param params
     * @return
     */
    @GET("app/bonuspools/one")
    Observable<BaseResult<BonusPool>> getBonuspools(@QueryMap Map<String, String> params);

    /**
     * 提交支付宝授权码
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("app/extract/alipayBindV1")
    Observable<BaseResult<String>> postAlipayAuthCode(@FieldMap Map<String, String> params);

    /**
     * 获取现金账号绑定信息
     *
     * @param params
     * @return
     */
    @GET("app/extract/bindinfo")
    Observable<BaseResult<List<BindInfo>>> getAccountBindInfo(@QueryMap Map<String, String> params);

    /**
     * 检查提现状态,如是否绑定微信
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("app/extract/check")
    Observable<BaseResult<String>> chechWithdraw(@FieldMap Map<String, String> params);


    /**
     * 提现
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("app/extract/apply")
    Observable<BaseResult<WithdrawResult>> withdrawApply(@FieldMap Map<String, String> params);

    /**
     * 同通过deviceid登录,获取profileid
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("yd/user/app")
    Observable<BaseResult<UserBean>> registerByDeviceId(@FieldMap Map<String, String> params);


    /**
     * 提交意见反馈
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("yd/suggest/add")
    Observable<ResponseBody> submitFeedback(@FieldMap Map<String, String> params);

    /**
     * 意见反馈列表
     *
     * @param params
     * @return
     */
    @GET("yd/suggest/lists")
    Observable<BaseResult<List<FeedbackBean>>> feedbackList(@QueryMap Map<String, String> params);

    /**
     * 计算极光在线点击
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/yd/jpushmessage/click")
    Call<ResponseBody> countMessage(@FieldMap Map<String, String> params);

    /**
     * 修改用户信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/edit")
    Observable<BaseResult<String>> modifyUserBaseInfo(@FieldMap Map<String, String> params);

    /**
     * 修改用户性别
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/yd/user/appsex")
    Observable<BaseResult<UserBean>> modifySex(@FieldMap Map<String, String> params);

    /**
     * 手机登录
     *
     * @param params
     * @return
     */
    @GET("app/user/login")
    Observable<BaseResult<String>> phoneLogin(@QueryMap Map<String, String> params);

    /**
     * The last path segment is fixed, so every call posts to the same URL. Only the form fields in
     * params vary between requests.
     */
    @FormUrlEncoded
    @POST("app/phone/sendmsg/60")
    Observable<BaseResult<String>> getValidateCode(@FieldMap Map<String, String> params);

    /**
     * 绑定手机
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/bindphone")
    Observable<BaseResult<BindPhoneInfo>> bindPhoneNum(@FieldMap Map<String, String> params);


    /**
     * pv,uv统计
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("yd/pvuv/apponepagepv")
    Observable<BaseResult<String>> pVUVstatics(@FieldMap Map<String, String> params);


    /**
     * Returns a UserData wrapper from a different path than getUserInfo, which reads yd/user/one
     * and yields a UserBean; the two result types are not interchangeable.
     */
    @GET("app/user/baseinfo")
    Observable<BaseResult<UserData>> getUserBaseInfo(@QueryMap Map<String, String> params);


    /**
     * 获取现金支付配置
     *
     * @param params
     * @return
     */
    @GET("app/wechatpayconf/lists")
    Observable<BaseResult<List<PayConfig>>> getPayConfig(@QueryMap Map<String, String> params);

    /**
     * 获取免广告支付配置
     *
     * @param params
     * @return
     */
    @GET("yd/appfreepayconf/lists")
    Observable<BaseResult<List<PayConfig>>> getNoADPayConfig(@QueryMap Map<String, String> params);

    /**
     * 获取配置信息,是否提测
     *
     * @param params
     * @return
     */
    @GET("yd/app/istestappversion")
    Observable<BaseResult<ConfigBean>> getConfig(@QueryMap Map<String, String> params);

    /**
     * 获取用户信息
     *
     * @param params
     * @return
     */
    @GET("yd/user/one")
    Observable<BaseResult<UserBean>> getUserInfo(@QueryMap Map<String, String> params);

    /**
     * 获取徒弟列表
     *
     * @param params
     * @return
     */
    @GET("app/userdisciple/lists")
    Observable<BaseResult<List<UserBean>>> getPrenticesList(@QueryMap Map<String, String> params);

    /**
     * 查看新手大礼包
     *
     * @param params
     * @return
     */
    @GET("app/user/giftbag")
    Observable<BaseResult<RookieGift>> checkRookieGift(@QueryMap Map<String, String> params);

    /**
     * 获取新手大礼包
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/giftbag/receive")
    Observable<BaseResult<RookieGift>> getRookieGift(@FieldMap Map<String, String> params);

    /**
     * 获取签到日历
     *
     * @param params
     * @return
     */
    @GET("app/signin/info")
    Observable<BaseResult<SignInData>> getSignData(@QueryMap Map<String, String> params);

    /**
     * 签到
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("app/signin/add")
    Observable<BaseResult<List<String>>> doSignIn(@FieldMap Map<String, String> params);

    /**
     * 获取赚钱配置
     *
     * @param params
     * @return
     */
    @GET("app/task/isopen")
    Observable<BaseResult<MakeMoneyConfig>> getMakeMoneyConfig(@QueryMap Map<String, String> params);

    /**
     * 获取支付宝授权信息
     * @param params
     * @return
     */
    @GET("app/extract/alipayauth")
    Observable<BaseResult<AliAuthParams>> getAliAuthParams(@QueryMap Map<String, String> params);

}
