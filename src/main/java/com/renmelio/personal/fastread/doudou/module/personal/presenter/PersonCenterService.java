/*
 * Declares the HTTP endpoints for the personal area: profile and account data, phone login and
 * binding, captchas, daily sign-in, gold beans and withdrawals, VIP offers, feedback and startup
 * popups. Retrofit builds the implementation at runtime from these annotations, so the interface
 * holds no state, and nothing in it enforces an order between calls. No path starts with a slash,
 * so each one is resolved relative to the base URL of the Retrofit instance that creates this
 * interface. Observable results send their request only when subscribed, which needs an RxJava 2
 * call adapter on that instance, while Call results run when the caller executes or enqueues them.
 */
package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import io.reactivex.Observable;

import com.renmelio.common.fastread.doudou.common.bean.SpaceSettingBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.JumpBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ServerConfigBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInData;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.business.person.UserData;
import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.BeanToGiftBean;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.personal.fastread.doudou.module.login.bean.AliAuthParams;
import com.renmelio.personal.fastread.doudou.module.login.bean.CaptchaBean;
import com.renmelio.personal.fastread.doudou.module.login.bean.ChargeBean;
import com.renmelio.personal.fastread.doudou.module.login.bean.ConsumeBean;
import com.renmelio.personal.fastread.doudou.module.login.bean.PhoneCoefficient;
import com.renmelio.personal.fastread.doudou.module.login.bean.SSOLoginStatusBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.BindPhoneInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.BonusPool;
import com.renmelio.personal.fastread.doudou.module.personal.bean.BookCaseBottomBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CashRecordInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ChangeInfoBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ChargeAdBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CollectionBookBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CommentBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CouponsBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.EncashRecordInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.EveryDayDialogInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ExchangeResult;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ExtractConfigBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.FeedbackResult;
import com.renmelio.personal.fastread.doudou.module.personal.bean.FrequentlyAskedQuestion;
import com.renmelio.personal.fastread.doudou.module.personal.bean.GoldBeanInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.GoldenBeanInfoBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.LaunchEntity;
import com.renmelio.personal.fastread.doudou.module.personal.bean.MakeMoneyConfig;
import com.renmelio.personal.fastread.doudou.module.personal.bean.PayConfigResult;
import com.renmelio.personal.fastread.doudou.module.personal.bean.PersonFunctionBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.QuestionCategory;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ReadFeedbackBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.RookieGift;
import com.renmelio.personal.fastread.doudou.module.personal.bean.SignInResult;
import com.renmelio.personal.fastread.doudou.module.personal.bean.TopupActivityDescriptions;
import com.renmelio.personal.fastread.doudou.module.personal.bean.TopupActivityDetails;
import com.renmelio.personal.fastread.doudou.module.personal.bean.TradingRecordBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipExtensionBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipInterestsBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.WithdrawRMBOne;
import com.renmelio.personal.fastread.doudou.module.personal.bean.WithdrawResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Endpoint declarations for the personal module. Each path string is fixed; callers choose only
 * the bound values. Results come in three shapes: Observable around BaseResult, Call around ResponseData,
 * and, for submitFeedback only, a raw okhttp3 ResponseBody that the caller must read and close
 * itself. Several methods bind an argument to the key __flush_cache whatever the Java parameter is
 * called (show_data, showDate, ver). activityDescriptions and getTopupActivityDetails carry
 * __flush_cache=1 inside the path string, so their callers cannot change it.
 */
public interface PersonCenterService {

    /**
     * 充值
     *
     * @param pageParams
     * @return
     */
    @GET("yd/pay/applists")
    Observable<BaseResult<List<ChargeBean>>> getChargeInfos(@Obj @Query("placeholder") PageRequestParams pageParams, @Query("__flush_cache") String show_data);

    /**
     * 徒弟列表
     *
     * @param pageParams
     * @return
     */
    @GET("app/userdisciple/lists")
    Observable<BaseResult<List<UserBean>>> getPrenticesList(@Obj @Query("placeholder") PageRequestParams pageParams);

    /**
     * 消费
     *
     * @param pageParams
     * @return
     */
    @GET("app/consume/lists")
    Observable<BaseResult<List<ConsumeBean>>> getConsumeInfos(@Obj @Query("placeholder") PageRequestParams pageParams, @Query("__flush_cache") String show_data);

    /**
     * 评论
     *
     * @param pageParams
     * @return
     */
    @GET("yd/comment/lists")
    Observable<BaseResult<List<CommentBean>>> getCommentInfos(@Obj @Query("placeholder") PageRequestParams pageParams);


    /**
     * 意见列表
     *
     * @param pageParams
     * @return
     */
    @GET("app/suggest/doudou_lists")
    Observable<BaseResult<FeedbackResult>> feedbackList(@Obj @Query("placeholder") PageRequestParams pageParams,
                                               @Query("is_vip") String isVip,
                                               @Query("__flush_cache") String showDate);

    /**
     * Takes no arguments, so the request carries no query parameters of its own and every call
     * sends the same URL.
     */
    @GET("app/doudouv4/gift/bean_change_gift_list_chongzhi")
    Observable<BaseResult<List<BeanToGiftBean>>> getChargeExchange();

    /**
     * 查询零钱明细
     *
     * @return
     */
    @GET("app/doudouv43x/account/rmblists")
    Observable<BaseResult<List<ChangeInfoBean>>> getChangeList(@QueryMap Map<String, Object> map);


    /**
     * Retrofit rejects a null key or a null value in a FieldMap with an exception when it builds
     * the request, so callers must fill every entry with a non-null string.
     */
    @FormUrlEncoded
    @POST("app/doudouv4/gift/my_gift_info")
    Observable<BaseResult<List<CouponsBean>>> getVipGiftCoupons(@FieldMap Map<String, String> map);


    /**
     * Returns the same GoldBeanInfo type as getEncashmentInfo and isShowCollectBook, so a field
     * change in that bean affects all three responses.
     */
    @GET("app/doudouv43x/account/mybeans")
    Observable<BaseResult<GoldBeanInfo>> getGoldBeanInfo();


    /**
     * Uses the same result type as getGoldBeanInfo but a different path, so the two cannot be
     * swapped by changing only the return handling.
     */
    @GET("app/doudouv43x/account/myrmb")
    Observable<BaseResult<GoldBeanInfo>> getEncashmentInfo();


    /**
     * Map values are typed Object, so Retrofit turns each one into a query string with its string
     * converter, usually through toString. A null key or value fails the call.
     */
    @GET("app/userrmb/lists")
    Observable<BaseResult<List<CashRecordInfo>>> getCashRecord(@QueryMap Map<String, Object> map);


    /**
     * The form body comes entirely from the map. The response data is a plain String rather than a
     * bean, so callers read any detail from that string.
     */
    @FormUrlEncoded
    @POST("app/extract/check")
    Observable<BaseResult<String>> chechWithdraw(@FieldMap Map<String, String> map);


    /**
     * No parameters and a list result. An empty list is a normal response, not an error.
     */
    @GET("app/userfreead/li")
    Observable<BaseResult<List<TradingRecordBean>>> getTradingRecordBean();

    /**
     * Same Object-valued QueryMap pattern as getCashRecord, so the same null rule applies to each
     * entry.
     */
    @GET("app/doudouv4/userbeans/lists")
    Observable<BaseResult<List<GoldenBeanInfoBean>>> getUserBeanList(@QueryMap Map<String, Object> map);


    /**
     * Returns the whole list with no paging or filter arguments. Any selection among the entries
     * is left to the caller.
     */
    @GET("app/doudouv41x/extractconfig/applists")
    Observable<BaseResult<List<ExtractConfigBean>>> getExtractconfig();

    /**
     * withdrawApply and newWithdrawApply go to different paths and pass their map through
     * different annotations (FieldMap under FormUrlEncoded here, QueryMap below). Moving a caller from one to the other
     * changes both the endpoint and how the map is attached.
     */
    @FormUrlEncoded
    @POST("app/extract/applyv5")
    Observable<BaseResult<WithdrawResult>> withdrawApply(@FieldMap Map<String, String> map);

    /**
     * Because this is a GET with a QueryMap, the map's keys and values are URL-encoded into the
     * request URL itself. Encoded is not set, so callers pass raw, unescaped values.
     */
    @GET("app/doudouv43x/extract/apply")
    Observable<BaseResult<WithdrawResult>> newWithdrawApply(@QueryMap Map<String, String> map);

    /**
     * Returns Call around ResponseData rather than Observable around BaseResult. Changing the return type
     * means changing every caller's handling as well.
     */
    @GET("app/extract/applists")
    Call<ResponseData<List<EncashRecordInfo>>> getEncashRecord();

    /**
     * Although it is a GET, it carries the caller's map as query parameters. Object values are
     * stringified the same way as in getChangeList.
     */
    @GET("app/doudouv43x/account/setexchange")
    Observable<BaseResult<String>> setExchange(@QueryMap Map<String, Object> map);

    /**
     * Returns a single CollectionBookBean rather than a list, unlike most list endpoints here.
     */
    @GET("app/doudouv44x/collectbook/lists")
    Observable<BaseResult<CollectionBookBean>> getCollectbooks();

    /**
     * type_name=qidong_tanchuang is part of the path string, so this method can only ask for that
     * one popup type. getPromotionad passes type_name as an argument instead. Like
     * getEncashRecord, it returns Call around ResponseData, not Observable around BaseResult.
     */
    @GET("app/apppopup/popupv3?type_name=qidong_tanchuang")
    Call<ResponseData<EveryDayDialogInfo>> getEveryDayDialogInfo();

    /**
     * This and getBookCaseBottomConfig also return Call around ResponseData, not Observable around
     * BaseResult.
     */
    @GET("app/doudouv41x/switchcraft/config")
    Call<ResponseData<ServerConfigBean>> getSwitchConfigs();

    /**
     * A Retrofit Call can be executed or enqueued only once. Retrying needs clone() or a fresh
     * call to this method.
     */
    @GET("app/doudouv4/bookcaseicon/case_icon")
    Call<ResponseData<List<BookCaseBottomBean>>> getBookCaseBottomConfig();

    /**
     * No arguments. The icon list comes back as PersonFunctionBean items inside the usual
     * BaseResult wrapper.
     */
    @GET("app/doudouv42x/appconfig/my_icon")
    Observable<BaseResult<List<PersonFunctionBean>>> getUserFunIcon();

    /**
     * Lists question categories with no arguments and no paging.
     */
    @GET("app/questioncategory/lists")
    Observable<BaseResult<List<QuestionCategory>>> getQuestionCategory();

    /**
     * A null category_id makes Retrofit omit the parameter entirely instead of sending an empty
     * value.
     */
    @GET("app/doudouv41x/question/lists")
    Observable<BaseResult<List<FrequentlyAskedQuestion>>> getFrequentlyAskedQuestion(@Query("category_id") String category_id);

    /**
     * 首次启动上报
     *
     * @return
     */
    @GET("app/userstart/add")
    Observable<BaseResult<LaunchEntity>> pVUVLaunchApp();

    /**
     * 书币充值活动列表
     *
     * @return
     */
    @GET("app/free_vip/activity_descriptions?__flush_cache=1")
    Observable<BaseResult<TopupActivityDescriptions>> activityDescriptions();

    /**
     * 书币充值活动日签到
     *
     * @return
     */
    @GET("app/free_vip/signing")
    Observable<BaseResult<TopupActivityDetails>> freeVipSigning();

    /**
     * 查询用户日签到信息
     *
     * @return
     */
    @GET("app/free_vip/sign_info?__flush_cache=1")
    Observable<BaseResult<TopupActivityDetails>> getTopupActivityDetails();


    /**
     * 提交意见反馈
     *
     * @return
     */
    @FormUrlEncoded
    @POST("app/suggest/qxs_add")
    Observable<ResponseBody> submitFeedback(@FieldMap Map<String, String> map);

    /**
     * Despite its name, the result is parsed as GoldBeanInfo, the same type as the bean and
     * encashment queries.
     */
    @GET("app/doudouv44x/collectbook/is_show")
    Observable<BaseResult<GoldBeanInfo>> isShowCollectBook();

    /**
     * The caller's string becomes the type_name query value. A null value drops the parameter,
     * unlike getEveryDayDialogInfo, whose type_name is fixed in the path.
     */
    @GET("app/doudouv4/promotionad/popup")
    Observable<BaseResult<List<ChargeAdBean>>> getPromotionad(@Query("type_name") String info);

    /**
     * The result type is UserData from the common package, not the UserBean that the login and
     * getUserInfo endpoints return.
     */
    @GET("app/user/baseinfo")
    Observable<BaseResult<UserData>> getUserBaseInfo(@QueryMap Map<String, String> map);

    /**
     * A plain GET with no arguments. It shares the RookieGift result type with the POST below, so
     * both responses parse the same way.
     */
    @GET("app/user/giftbag")
    Observable<BaseResult<RookieGift>> checkRookieGift();

    /**
     * Despite the get prefix, this is a form POST whose fields all come from the map. The same
     * null-entry rule applies.
     */
    @FormUrlEncoded
    @POST("app/user/giftbag/receive")
    Observable<BaseResult<RookieGift>> getRookieGift(@FieldMap Map<String, String> map);

    /**
     * Reads sign-in state with no arguments. The actual sign-in is the separate doSignIn request.
     */
    @GET("app/doudouv4/signin/info")
    Observable<BaseResult<SignInData>> getSignData();

    /**
     * Performs the sign-in as a GET with the map as query parameters, so the map's contents end up
     * in the URL.
     */
    @GET("app/doudouv4/signin/add")
    Observable<BaseResult<SignInResult>> doSignIn(@QueryMap Map<String, String> map);

    /**
     * 意见回复 是否有新读取
     *
     * @return
     */
    @GET("app/suggestreply/is_read")
    Observable<BaseResult<ReadFeedbackBean>> checkReadFeedback();


    /**
     * 邀请码
     *
     * @return
     */
    @GET("app/user/invitation")
    Observable<BaseResult<String>> invitationCode(@Query("invitation_code") String code);


    /**
     * checkPhone and changePhone share the List of UserInfo result type, so both deliver a list
     * even when one user is expected.
     */
    @FormUrlEncoded
    @POST("app/user/checkPhone")
    Observable<BaseResult<List<UserInfo>>> checkPhone(@FieldMap Map<String, String> map);


    /**
     * Form POST to a different path from checkPhone but with the same result shape. The map
     * supplies every form field.
     */
    @FormUrlEncoded
    @POST("app/user/changePhone")
    Observable<BaseResult<List<UserInfo>>> changePhone(@FieldMap Map<String, String> map);


    /**
     * The path segment 60 is part of the fixed path string, so callers cannot vary it.
     */
    @FormUrlEncoded
    @POST("app/phone/sendmsg/60")
    Observable<BaseResult<String>> getValidateCode(@FieldMap Map<String, String> map);

    /**
     * Uses the yd/ path prefix rather than app/, yet resolves against the same base URL as every
     * other call here.
     */
    @FormUrlEncoded
    @POST("yd/user/app")
    Observable<BaseResult<UserBean>> registerByDeviceId(@FieldMap Map<String, String> map);


    /**
     * 手机号登录注册
     *
     * @return
     */
    @GET("app/user/login_register")
    Observable<BaseResult<UserBean>> userLogin(@Query("phone") String phone, @Query("code") String code, @Query("invitation_code") String invitationCode);


    /**
     * 闪验登录
     *
     * @return
     */
    @GET("app/user/shanyan_loginv2")
    Observable<BaseResult<UserBean>> flashLogin(@Query("shan_yan") String shanYan);

    /**
     * 修改用户基本信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/edit")
    Observable<BaseResult<String>> modifyUserBaseInfo(@FieldMap Map<String, String> map);

    /**
     * 修改性别
     *
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/modifysex")
    Observable<BaseResult<UserBean>> modifySex(@Field("sex") String sex);

    /**
     * 校验短信验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("app/phone/captchacheck")
    Observable<BaseResult<String>> getCaptchaCheck(@Field("x") String x, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("app/phone/captchavoicecheck")
    Observable<BaseResult<String>> getCaptchaVoiceCheck(@Field("x") String x, @Field("phone") String phone);


    /**
     * No arguments. The whole PayConfigResult comes back in one response.
     */
    @GET("app/vippayconf/applistsv3")
    Observable<BaseResult<PayConfigResult>> getVipNoADPayConfig();

    /**
     * Form POST whose body comes only from the map, so the same non-null rule for keys and values
     * applies.
     */
    @FormUrlEncoded
    @POST("app/bonuspools/exchange")
    Observable<BaseResult<ExchangeResult>> exchangeBeans(@FieldMap Map<String, String> map);

    /**
     * Fetches a single BonusPool object with no arguments.
     */
    @GET("app/bonuspools/one")
    Observable<BaseResult<BonusPool>> getBonuspools();

    /**
     * Returns VipInterestsBean items as a list. No paging or filter is sent.
     */
    @GET("app/doudouv42x/appconfig/member_privilege")
    Observable<BaseResult<List<VipInterestsBean>>> getVipInterests();

    /**
     * The phone number travels as a URL query value, not in a request body.
     */
    @GET("app/doudouv4/saf/usercoefficient")
    Observable<BaseResult<PhoneCoefficient>> getUserCoefficient(@Query("phone") String phone);

    /**
     * The result is a JumpBean from the common business package rather than a personal-module
     * bean.
     */
    @FormUrlEncoded
    @POST("app/doudouv42x/appconfig/tiyanhuiyuan")
    Observable<BaseResult<JumpBean>> receiveVipExperience(@FieldMap Map<String, String> map);

    /**
     * No parameters. The list comes back as VipExtensionBean items.
     */
    @GET("app/doudouv42x/userpay/lists")
    Observable<BaseResult<List<VipExtensionBean>>> getVipRecommended();

    /**
     * Fetches a WithdrawRMBOne object from a fixed path with no arguments.
     */
    @GET("app/doudouv4/extractconfig/is_extract_rmb1")
    Observable<BaseResult<WithdrawRMBOne>> extractConfigRMBOne();

    /**
     * Returns a list of BindInfo from the common event package, so that shared type also shapes
     * this response.
     */
    @GET("app/extract/bindinfo")
    Observable<BaseResult<List<BindInfo>>> getAccountBindInfo();

    /**
     * Fetches the auth parameters in a single GET with no arguments.
     */
    @GET("app/extract/alipayauth")
    Observable<BaseResult<AliAuthParams>> getAliAuthParams();

    /**
     * Sends one form field, app_auth_code. A null argument omits the field, which leaves an empty
     * form body.
     */
    @FormUrlEncoded
    @POST("app/extract/alipayBindV1")
    Observable<BaseResult<String>> postAlipayAuthCode(@Field("app_auth_code") String app_auth_code);

    /**
     * 获取验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("saf/captcha/init")
    Observable<BaseResult<CaptchaBean>> getCaptcha(@Field("width") String width, @Field("height") String height);

    /**
     * 兑换京东卡
     *
     * @return
     */
    @GET("app/doudouv4/jd/exchange")
    Observable<BaseResult<CaptchaBean>> vipExchange(@Query("code") String code);

    /**
     * Returns a ShareBean from the common share package, with no arguments.
     */
    @GET("app/doudouv42x/member/share")
    Observable<BaseResult<ShareBean>> sharedVipShare();

    /**
     * Despite its name, this is a plain GET with no arguments that only reads an
     * SSOLoginStatusBean.
     */
    @GET("app/doudouv44x/usersso/login")
    Observable<BaseResult<SSOLoginStatusBean>> changeSSOLogin();

    /**
     * If ver is null, Retrofit omits the __flush_cache parameter entirely rather than sending an
     * empty value.
     */
    @GET("yd/user/one")
    Observable<BaseResult<UserBean>> getUserInfo(@Query("__flush_cache") String ver);

    /**
     * The data is typed Object, so callers get no typed payload and should rely on the BaseResult
     * wrapper fields.
     */
    @FormUrlEncoded
    @POST("app/chick/users/delete_doudou_user")
    Observable<BaseResult<Object>> logoutUserId(@Field("phone") String phone, @Field("code") String code);

    /**
     * The Java parameter is named codes, but it is bound to the user_flag query key.
     */
    @GET("app/social/space/setting")
    Observable<BaseResult<SpaceSettingBean>> settingSpaceSwitch(@Query("user_flag") String codes);

    /**
     * Returns Call around ResponseData with BookCaseBottomBean items, the same element type as
     * getBookCaseBottomConfig, so a change to that bean reaches both calls.
     */
    @GET("app/free_vip/ruler_descriptions")
    Call<ResponseData<List<BookCaseBottomBean>>> ruler_descriptions();

    /**
     * No arguments. The switch values come back as one MakeMoneyConfig.
     */
    @GET("app/task/isopen")
    Observable<BaseResult<MakeMoneyConfig>> getMakeMoneyConfig();

    /**
     * Form POST built entirely from the params map. Retrofit throws on a null key or value in that
     * map.
     */
    @FormUrlEncoded
    @POST("app/user/bindphone")
    Observable<BaseResult<BindPhoneInfo>> bindPhoneNum(@FieldMap Map<String, String> params);
}
