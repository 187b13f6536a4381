/*
 * Declares the Retrofit endpoints for user accounts, phone and WeChat binding, messages, medals,
 * preferences, feedback, VIP, payment, sharing and image upload. Every method is a POST to a path
 * relative to the Retrofit base URL. Most send one request object as the body through the
 * configured converter, while headUpload and imageUpload send a list of multipart parts. Nearly
 * all replies arrive as an Observable of HttpResult with a typed payload; the first four methods
 * return Observable<String> instead. Shared request types such as BaseRequestParams and
 * UserMyFeedBackRequest carry the fields for many endpoints, so changing one bean changes several
 * requests.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user;

import io.reactivex.Observable;
import io.reactivex.Observable;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.CreateOrderRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.FreeAdConfigRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.GetMessageListRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.PaymentIsSuccessfulBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.RegisteredRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.ShareRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.UpdateUnreadMessageRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.UserAddFeedBackRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.UserAddFollowRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.UserGenderRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.UserInfoRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.UserMoneyChargeRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.UserMyFeedBackRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.UserUrCodeRequestBean;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGetbannerBean;
import com.renmelio.ksgb.fastread.model.global.ChannelAndGenderResponseBean;
import com.renmelio.ksgb.fastread.model.share.ShareBean;
import com.renmelio.ksgb.fastread.model.user.BindPhoneResponseBean;
import com.renmelio.ksgb.fastread.model.user.BindWxResponseBean;
import com.renmelio.ksgb.fastread.model.user.CreateOrderBean;
import com.renmelio.ksgb.fastread.model.user.GetMessageListBean;
import com.renmelio.ksgb.fastread.model.user.GetUnreadMessageCountBean;
import com.renmelio.ksgb.fastread.model.user.RegisterBean;
import com.renmelio.ksgb.fastread.model.user.ServerConfigBean;
import com.renmelio.ksgb.fastread.model.user.UserBookShelfBean;
import com.renmelio.ksgb.fastread.model.user.UserCategoryBean;
import com.renmelio.ksgb.fastread.model.user.UserCategoryMedalInfoBean;
import com.renmelio.ksgb.fastread.model.user.UserCommonProblemsBean;
import com.renmelio.ksgb.fastread.model.user.UserFollowListBean;
import com.renmelio.ksgb.fastread.model.user.UserFreeAdConfigResponseBean;
import com.renmelio.ksgb.fastread.model.user.UserGetNewMedalBean;
import com.renmelio.ksgb.fastread.model.user.UserGetUserPhone;
import com.renmelio.ksgb.fastread.model.user.UserImageBean;
import com.renmelio.ksgb.fastread.model.user.UserInfoBean;
import com.renmelio.ksgb.fastread.model.user.UserMyFeedBackBean;
import com.renmelio.ksgb.fastread.model.user.UserMyMedalInfoBean;
import com.renmelio.ksgb.fastread.model.user.UserMyProfileBean;
import com.renmelio.ksgb.fastread.model.user.UserPersonalInfoBean;
import com.renmelio.ksgb.fastread.model.user.UserTradeRecordBean;
import com.renmelio.ksgb.fastread.model.user.UserVersionNewBean;
import com.renmelio.ksgb.fastread.model.user.UserVipInfoPageBean;
import com.renmelio.ksgb.fastread.model.user.VisitorUserIdBean;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * The interface keeps no state: Retrofit generates its implementation, and each call returns a new
 * Observable whose request is sent when it is subscribed. Four paths are each declared twice with
 * different result types: user/phoneCode, user/register, user/check and
 * appMessage/deleteUserMessage. A change to any of those server responses therefore has to be
 * checked against both methods. deleteUserMessage and deleteUsermessage differ only by the case of
 * one letter and by payload type, UserGetUserPhone against String, so callers must use the exact
 * name for the payload they expect.
 */
public interface UserHttpService {

    /**
     * Same path as getUserUrCode further down. That method takes UserUrCodeRequestBean and returns
     * Observable<HttpResult<String>>, while this one returns Observable<String>, so keep both paths in step.
     */
    @POST("user/phoneCode")
    Observable<String> sendPhoneCaptchaCheck(@Body BaseRequestParams paramsBean);

    /**
     * Like its neighbours, it returns Observable<String> rather than an HttpResult wrapper, so callers
     * get a plain String.
     */
    @POST("user/voiCode")
    Observable<String> sendPhoneCaptchaVoiceCheck(@Body BaseRequestParams paramsBean);

    /**
     * This is the last of the four methods returning Observable<String>; every method after it returns
     * Observable of HttpResult.
     */
    @POST("user/checkImage")
    Observable<String> getUserCheckImage(@Body BaseRequestParams paramsBean);

    /**
     * Shares user/register and RegisteredRequestBean with getregister just below. Only the return
     * shape differs: Observable<String> here against Observable<HttpResult<RegisterBean>> there.
     */
    @POST("user/register")
    Observable<String> flashToRegister(@Body RegisteredRequestBean params);
    /**
     * 极速注册账号
     */
    @POST("user/register")
    Observable<HttpResult<RegisterBean>> getregister(@Body RegisteredRequestBean params);

    /**
     * 检查账号是否存在
     */
    @POST("user/check")
    Observable<HttpResult<VisitorUserIdBean>> getUserCheck(@Body BaseRequestParams params);

    /**
     * 账号设置
     */
    @POST("user/getUserInfo")
    Observable<HttpResult<UserInfoBean>> getUserInfo(@Body UserInfoRequest params);

    /**
     * 关注我的，我关注的
     */
    @POST("user/getFollowList")
    Observable<HttpResult<UserFollowListBean>> getFollowList(@Body UserMyFeedBackRequest params);
    /**
     * 交易记录
     */
    @POST("openvip/dealcount")
    Observable<HttpResult<UserTradeRecordBean>> getTradeList(@Body UserMyFeedBackRequest params);
    /**
     * 获取书架
     */
    @POST("bookrack/getBookRackList")
    Observable<HttpResult<UserBookShelfBean>> getUserBookShelf(@Body UserInfoRequest params);
    /**
     * 获取个人主页
     */
    @POST("user/getPersonalData")
    Observable<HttpResult<UserPersonalInfoBean>> getPersonalInfo(@Body BaseRequestParams params);
      /**
     * 获取反馈列表
     */
    @POST("question/feedbackList")
    Observable<HttpResult<UserMyFeedBackBean>> getFeedBackList(@Body UserMyFeedBackRequest params);

    /**
     * Sends only the base parameters, with no medal-specific fields, and the reply is parsed into
     * UserMyMedalInfoBean. This method and the next three form the medal/ group. Two of them post
     * BaseRequestParams and two post UserGenderRequestBean, so the request shape changes within
     * the group.
     */
    @POST("medal/myMedalInfo")
    Observable<HttpResult<UserMyMedalInfoBean>> GetMyMedalInfo(@Body BaseRequestParams params);

    /**
     * Like GetMyMedalInfo, it posts BaseRequestParams alone, here to medal/getNewMedal, and the
     * HttpResult payload is UserGetNewMedalBean. No fields beyond the base parameters are sent.
     */
    @POST("medal/getNewMedal")
    Observable<HttpResult<UserGetNewMedalBean>> getNewMedal(@Body BaseRequestParams params);

    /**
     * Declared with a raw HttpResult, so the payload has no type argument and callers get the
     * wrapper but no typed data. The body reuses UserGenderRequestBean, the same bean that
     * GetcategoryMedalInfo and SetUserGender send, so a field added to that bean reaches all three
     * endpoints.
     */
    @POST("medal/wearMedal")
    Observable<HttpResult> getWearMedal(@Body UserGenderRequestBean params);

    /**
     * Posts the shared UserGenderRequestBean to medal/categoryMedalInfo and parses the payload as
     * UserCategoryMedalInfoBean. The server receives only what the caller has set on that bean,
     * with no category-specific request type.
     */
    @POST("medal/categoryMedalInfo")
    Observable<HttpResult<UserCategoryMedalInfoBean>> GetcategoryMedalInfo(@Body UserGenderRequestBean params);

    /**
     * 【性别】新接口-设置性别
     */
    @POST("userpreference/firstSelectPreferenceId")
    Observable<HttpResult<String>> SetUserGender(@Body UserGenderRequestBean params);


    /**
     * 新版 是否已选择偏好
     */
    @POST("userpreference/isSelectPreferenceV521")
    Observable<HttpResult<ChannelAndGenderResponseBean>> isSelectPreference(@Body BaseRequestParams params);

    /**
     * The only method that takes FreeAdConfigRequestBean. It posts to userpreference/freeAdConfig
     * beside the other userpreference/ calls and returns UserFreeAdConfigResponseBean inside
     * HttpResult.
     */
    @POST("userpreference/freeAdConfig")
    Observable<HttpResult<UserFreeAdConfigResponseBean>> findUserPreferenceFreeAdConfig(@Body FreeAdConfigRequestBean params);
    /**
     * 点赞列表
     */
    @POST("like/getSpaceLikesList")
    Observable<HttpResult<UserMyProfileBean>> getLikeList(@Body UserMyFeedBackRequest params);

    /**
     * Shares its response model, UserFollowListBean, with getFollowList, so both lists are parsed
     * into the same type. Its request type, UserMyFeedBackRequest, is also sent by the follow,
     * trade, like, feedback and VIP feedback list calls.
     */
    @POST("user/getFansList")
    Observable<HttpResult<UserFollowListBean>> getFansList(@Body UserMyFeedBackRequest params);
    /**
     * 修改头像
     */
    @POST("user/updateHeadImg")
    @Multipart
    Observable<HttpResult<String>> headUpload(@Part List<MultipartBody.Part> any);

    /**
     * 获取用户手机号
     */
    @POST("user/getUserPhone")
    Observable<HttpResult<UserGetUserPhone>> getuserphone(@Body BaseRequestParams params);

    /**
     * 删除用户消息
     */
    @POST("appMessage/deleteUserMessage")
    Observable<HttpResult<UserGetUserPhone>> deleteUserMessage(@Body UpdateUnreadMessageRequestBean params);

    /**
     * 删除用户消息
     */
    @POST("appMessage/deleteUserMessage")
    Observable<HttpResult<String>> deleteUsermessage(@Body UpdateUnreadMessageRequestBean params);

    /**
     * 添加反馈
     */
    @POST("question/feedback")
    Observable<HttpResult<String>> addFeedBack(@Body UserAddFeedBackRequest params);

    /**
     * 添加VIP反馈
     */
    @POST("question/vipFeedback")
    Observable<HttpResult<String>> addVipFeedBack(@Body UserAddFeedBackRequest params);

    /**
     * 判断是否可以发送VIP反馈
     */
    @POST("question/isCanSendVipFeedback")
    Observable<HttpResult<Integer>> isVipFeedBack(@Body BaseRequestParams params);

    /**
     * 验证手机是否被绑定
     */
    @POST("user/checkBindingPhone")
    Observable<HttpResult<BindPhoneResponseBean>> userCheckBindingPhone(@Body RegisteredRequestBean params);

    /**
     * 判断微信是否被绑定
     */
    @POST("user/checkBindingWeChat")
    Observable<HttpResult<BindWxResponseBean>> checkBindingWeChat(@Body RegisteredRequestBean params);


    /**
     * 绑定微信
     */
    @POST("user/bindingWeChat")
    Observable<HttpResult<BindWxResponseBean>> userBindingWeChat(@Body RegisteredRequestBean params);

    /**
     * 绑定手机
     */
    @POST("user/bindingPhone")
    Observable<HttpResult<BindPhoneResponseBean>> userBindingPhone(@Body RegisteredRequestBean params);

    /**
     * 注销用户
     */
    @POST("user/removeUser")
    Observable<HttpResult<BindPhoneResponseBean>> removeUser(@Body RegisteredRequestBean params);

    /**
     * 获取手机验证码
     */
    @POST("user/phoneCode")
    Observable<HttpResult<String>> getUserUrCode(@Body UserUrCodeRequestBean params);

    /**
     * Unlike getUserUrCode, which sends UserUrCodeRequestBean to user/phoneCode, this posts plain
     * BaseRequestParams to user/noPhoneCode. It reads a BindPhoneResponseBean, the same payload
     * type that userCheckBindingPhone, userBindingPhone and removeUser return, so a change to that
     * model affects all four.
     */
    @POST("user/noPhoneCode")
    Observable<HttpResult<BindPhoneResponseBean>> getNoPhoneErCode(@Body BaseRequestParams params);

    /**
     * 版本检测接口
     */
    @POST("user/check")
    Observable<HttpResult<VisitorUserIdBean>> getUserVersionUpdateCheck(@Body BaseRequestParams params);

    /**
     * 新版本更新
     */
    @POST("version/new")
    Observable<HttpResult<UserVersionNewBean>> userNew(@Body BaseRequestParams params);

    /**
     * 设置昵称
     */
    @POST("user/updateNickName")
    Observable<HttpResult<String>> updateName(@Body UserInfoRequest params);

    /**
     * 常见问题列表
     */
    @POST("question/questionInfoList")
    Observable<HttpResult<UserCommonProblemsBean>> getCommonProblemsList(@Body UserInfoRequest params);

    /**
     * 获取消息
     */
    @POST("appMessage/getMessageList")
    Observable<HttpResult<GetMessageListBean>> getMessageList(@Body GetMessageListRequestBean params);
    /**
     * 检测未读消息
     */
    @POST("appMessage/getUnreadMessageCount")
    Observable<HttpResult<GetUnreadMessageCountBean>> getUnreadMessageCount(@Body BaseRequestParams params);
    /**
     * 修改未读消息
     */
    @POST("appMessage/updateUnreadMessage")
    Observable<HttpResult<String>> updateUnreadMessage(@Body UpdateUnreadMessageRequestBean params);

    /**
     * 常见问题分类
     */
    @POST("question/commonQuestion")
    Observable<HttpResult<UserCategoryBean>> getCommonCategoryList(@Body BaseRequestParams params);
    /**
     * 常见问题-用户反馈列表
     */
    @POST("question/vipFeedbackList")
    Observable<HttpResult<UserMyFeedBackBean>> getVipFeedBackList(@Body UserMyFeedBackRequest params);
    /**
     * VIP信息页
     */
    @POST("user/userVipInfoPage")
    Observable<HttpResult<UserVipInfoPageBean>> userVipInfoPage(@Body BaseRequestParams params);

    /**
     * 关注他人
     */
    @POST("user/addFollow")
    Observable<HttpResult<String>> getaddFollow(@Body UserAddFollowRequest params);

    /**
     * 主页点赞
     */
    @POST("like/addSpaceLike")
    Observable<HttpResult<String>> getaddSpaceLike(@Body UserAddFollowRequest params);
    /**
     * 获取开始页面数据
     */
    @POST("makemoney/startpopup")
    Observable<HttpResult<BookCityGetbannerBean.RowsBean>> getStartPop(@Body BaseRequestParams params);
    /**
     * 开通VIP
     */
    @POST("openvip/openvip")
    Observable<HttpResult<String>> openVip(@Body UserMoneyChargeRequest reqBean);

    /**
     * 零钱开通VIP
     */
    @POST("openvip/openvipcode")
     Observable<HttpResult<String>> smallChangeOpenVipCode(@Body BaseRequestParams reqBean);

    /**
     * 检测是否可以领取金币
     */
    @POST("makemoney/isShowCouldGet")
    Observable<HttpResult<Integer>> makemoney_isshowcouldget(@Body BaseRequestParams reqBean);

    /**
     * 创建订单
     */
    @POST("payment/createOrder")
    Observable<HttpResult<CreateOrderBean>> createOrder(@Body CreateOrderRequestBean reqBean);

    /**
     * 查询支付是否成功
     */
    @POST("payment/isSuccessful")
    Observable<HttpResult<String>> paymentIsSuccessful(@Body PaymentIsSuccessfulBean reqBean );

    /**
     * 应用启动上报
     */
    @POST("appConfig/appStartUp")
    Observable<HttpResult<String>> appStartUp(@Body BaseRequestParams reqBean);

    /**
     * 获取分享内容
     */
    @POST("book/bookshare")
    Observable<HttpResult<ShareBean>> getShareContent(@Body ShareRequestBean reqBean);

    /**
     * Posts only base parameters and parses the reply as ServerConfigBean. It shares the
     * appConfig/ prefix with appStartUp, which also sends BaseRequestParams but returns a String
     * payload instead of a config model.
     */
    @POST("appConfig/serverAppConfig")
    Observable<HttpResult<ServerConfigBean>> getServerAppConfig(@Body BaseRequestParams params);

    /**
     * 隐私设置
     */
    @POST("booknest/setPrivacySetting")
    Observable<HttpResult<String>> userHomeSetting(@Body UserHomeSettingRequest params);

    /**
     * 上传图片
     */
    @POST("upload/uploadImages")
    @Multipart
    Observable<HttpResult<UserImageBean>> imageUpload(@Part List<MultipartBody.Part> any);
}
