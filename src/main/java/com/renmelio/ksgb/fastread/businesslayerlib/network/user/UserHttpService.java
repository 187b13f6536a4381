package com.renmelio.ksgb.fastread.businesslayerlib.network.user;

import b.a.d_2;
import b.a.j_2;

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

import e.c.a_2;
import e.c.l;
import e.c.o;
import e.c.q;

import java.util.List;

import okhttp3.MultipartBody;

public interface UserHttpService {

    /**
     * Same path as getUserUrCode further down. That method takes UserUrCodeRequestBean and returns
     * d_2<HttpResult<String>>, while this one returns j_2<String>, so keep both paths in step.
     */
    @o(a = "user/phoneCode")
    j_2<String> sendPhoneCaptchaCheck(@a_2 BaseRequestParams paramsBean);

    /**
     * Like its neighbours, it returns j_2<String> rather than an HttpResult wrapper, so callers
     * get a plain String.
     */
    @o(a = "user/voiCode")
    j_2<String> sendPhoneCaptchaVoiceCheck(@a_2 BaseRequestParams paramsBean);

    /**
     * This is the last of the four methods returning j_2<String>; every method after it returns
     * d_2 of HttpResult.
     */
    @o(a = "user/checkImage")
    j_2<String> getUserCheckImage(@a_2 BaseRequestParams paramsBean);

    /**
     * Shares user/register and RegisteredRequestBean with getregister just below. Only the return
     * shape differs: j_2<String> here against d_2<HttpResult<RegisterBean>> there.
     */
    @o(a = "user/register")
    j_2<String> flashToRegister(@a_2 RegisteredRequestBean params);
    /**
     * 极速注册账号
     */
    @o(a = "user/register")
    d_2<HttpResult<RegisterBean>> getregister(@a_2 RegisteredRequestBean params);

    /**
     * 检查账号是否存在
     */
    @o(a = "user/check")
    d_2<HttpResult<VisitorUserIdBean>> getUserCheck(@a_2 BaseRequestParams params);

    /**
     * 账号设置
     */
    @o(a = "user/getUserInfo")
    d_2<HttpResult<UserInfoBean>> getUserInfo(@a_2 UserInfoRequest params);

    /**
     * 关注我的，我关注的
     */
    @o(a = "user/getFollowList")
    d_2<HttpResult<UserFollowListBean>> getFollowList(@a_2 UserMyFeedBackRequest params);
    /**
     * 交易记录
     */
    @o(a = "openvip/dealcount")
    d_2<HttpResult<UserTradeRecordBean>> getTradeList(@a_2 UserMyFeedBackRequest params);
    /**
     * 获取书架
     */
    @o(a = "bookrack/getBookRackList")
    d_2<HttpResult<UserBookShelfBean>> getUserBookShelf(@a_2 UserInfoRequest params);
    /**
     * 获取个人主页
     */
    @o(a = "user/getPersonalData")
    d_2<HttpResult<UserPersonalInfoBean>> getPersonalInfo(@a_2 BaseRequestParams params);
      /**
     * 获取反馈列表
     */
    @o(a = "question/feedbackList")
    d_2<HttpResult<UserMyFeedBackBean>> getFeedBackList(@a_2 UserMyFeedBackRequest params);

    /**
     * This and getNewMedal take the base params type. The wearMedal and categoryMedalInfo methods
     * below take UserGenderRequestBean instead.
     */
    @o(a = "medal/myMedalInfo")
    d_2<HttpResult<UserMyMedalInfoBean>> GetMyMedalInfo(@a_2 BaseRequestParams params);

    @o(a = "medal/getNewMedal")
    d_2<HttpResult<UserGetNewMedalBean>> getNewMedal(@a_2 BaseRequestParams params);

    /**
     * HttpResult is used raw, with no type argument, so callers get no compile-time payload type
     * and only the wrapper is typed.
     */
    @o(a = "medal/wearMedal")
    d_2<HttpResult> getWearMedal(@a_2 UserGenderRequestBean params);

    /**
     * UserGenderRequestBean is also the request type of getWearMedal and SetUserGender, so a field
     * change on that bean reaches all three endpoints.
     */
    @o(a = "medal/categoryMedalInfo")
    d_2<HttpResult<UserCategoryMedalInfoBean>> GetcategoryMedalInfo(@a_2 UserGenderRequestBean params);

    /**
     * 【性别】新接口-设置性别
     */
    @o(a = "userpreference/firstSelectPreferenceId")
    d_2<HttpResult<String>> SetUserGender(@a_2 UserGenderRequestBean params);


    /**
     * 新版 是否已选择偏好
     */
    @o(a = "userpreference/isSelectPreferenceV521")
    d_2<HttpResult<ChannelAndGenderResponseBean>> isSelectPreference(@a_2 BaseRequestParams params);

    /**
     * This is the only method taking FreeAdConfigRequestBean.
     */
    @o(a = "userpreference/freeAdConfig")
    d_2<HttpResult<UserFreeAdConfigResponseBean>> findUserPreferenceFreeAdConfig(@a_2 FreeAdConfigRequestBean params);
    /**
     * 点赞列表
     */
    @o(a = "like/getSpaceLikesList")
    d_2<HttpResult<UserMyProfileBean>> getLikeList(@a_2 UserMyFeedBackRequest params);

    /**
     * Returns the same UserFollowListBean as getFollowList. UserMyFeedBackRequest is shared with
     * getFollowList, getTradeList, getFeedBackList, getLikeList and getVipFeedBackList, so a
     * change to its fields reaches all six endpoints.
     */
    @o(a = "user/getFansList")
    d_2<HttpResult<UserFollowListBean>> getFansList(@a_2 UserMyFeedBackRequest params);
    /**
     * 修改头像
     */
    @o(a = "user/updateHeadImg")
    @l
    d_2<HttpResult<String>> headUpload(@q List<MultipartBody.Part> any);

    /**
     * 获取用户手机号
     */
    @o(a = "user/getUserPhone")
    d_2<HttpResult<UserGetUserPhone>> getuserphone(@a_2 BaseRequestParams params);

    /**
     * 删除用户消息
     */
    @o(a = "appMessage/deleteUserMessage")
    d_2<HttpResult<UserGetUserPhone>> deleteUserMessage(@a_2 UpdateUnreadMessageRequestBean params);

    /**
     * 删除用户消息
     */
    @o(a = "appMessage/deleteUserMessage")
    d_2<HttpResult<String>> deleteUsermessage(@a_2 UpdateUnreadMessageRequestBean params);

    /**
     * 添加反馈
     */
    @o(a = "question/feedback")
    d_2<HttpResult<String>> addFeedBack(@a_2 UserAddFeedBackRequest params);

    /**
     * 添加VIP反馈
     */
    @o(a = "question/vipFeedback")
    d_2<HttpResult<String>> addVipFeedBack(@a_2 UserAddFeedBackRequest params);

    /**
     * 判断是否可以发送VIP反馈
     */
    @o(a = "question/isCanSendVipFeedback")
    d_2<HttpResult<Integer>> isVipFeedBack(@a_2 BaseRequestParams params);

    /**
     * 验证手机是否被绑定
     */
    @o(a = "user/checkBindingPhone")
    d_2<HttpResult<BindPhoneResponseBean>> userCheckBindingPhone(@a_2 RegisteredRequestBean params);

    /**
     * 判断微信是否被绑定
     */
    @o(a = "user/checkBindingWeChat")
    d_2<HttpResult<BindWxResponseBean>> checkBindingWeChat(@a_2 RegisteredRequestBean params);


    /**
     * 绑定微信
     */
    @o(a = "user/bindingWeChat")
    d_2<HttpResult<BindWxResponseBean>> userBindingWeChat(@a_2 RegisteredRequestBean params);

    /**
     * 绑定手机
     */
    @o(a = "user/bindingPhone")
    d_2<HttpResult<BindPhoneResponseBean>> userBindingPhone(@a_2 RegisteredRequestBean params);

    /**
     * 注销用户
     */
    @o(a = "user/removeUser")
    d_2<HttpResult<BindPhoneResponseBean>> removeUser(@a_2 RegisteredRequestBean params);

    /**
     * 获取手机验证码
     */
    @o(a = "user/phoneCode")
    d_2<HttpResult<String>> getUserUrCode(@a_2 UserUrCodeRequestBean params);

    /**
     * Unlike getUserUrCode on user/phoneCode, which yields a String, this yields
     * BindPhoneResponseBean, the same result type as the phone binding calls and removeUser.
     */
    @o(a = "user/noPhoneCode")
    d_2<HttpResult<BindPhoneResponseBean>> getNoPhoneErCode(@a_2 BaseRequestParams params);

    /**
     * 版本检测接口
     */
    @o(a = "user/check")
    d_2<HttpResult<VisitorUserIdBean>> getUserVersionUpdateCheck(@a_2 BaseRequestParams params);

    /**
     * 新版本更新
     */
    @o(a = "version/new")
    d_2<HttpResult<UserVersionNewBean>> userNew(@a_2 BaseRequestParams params);

    /**
     * 设置昵称
     */
    @o(a = "user/updateNickName")
    d_2<HttpResult<String>> updateName(@a_2 UserInfoRequest params);

    /**
     * 常见问题列表
     */
    @o(a = "question/questionInfoList")
    d_2<HttpResult<UserCommonProblemsBean>> getCommonProblemsList(@a_2 UserInfoRequest params);

    /**
     * 获取消息
     */
    @o(a = "appMessage/getMessageList")
    d_2<HttpResult<GetMessageListBean>> getMessageList(@a_2 GetMessageListRequestBean params);
    /**
     * 检测未读消息
     */
    @o(a = "appMessage/getUnreadMessageCount")
    d_2<HttpResult<GetUnreadMessageCountBean>> getUnreadMessageCount(@a_2 BaseRequestParams params);
    /**
     * 修改未读消息
     */
    @o(a = "appMessage/updateUnreadMessage")
    d_2<HttpResult<String>> updateUnreadMessage(@a_2 UpdateUnreadMessageRequestBean params);

    /**
     * 常见问题分类
     */
    @o(a = "question/commonQuestion")
    d_2<HttpResult<UserCategoryBean>> getCommonCategoryList(@a_2 BaseRequestParams params);
    /**
     * 常见问题-用户反馈列表
     */
    @o(a = "question/vipFeedbackList")
    d_2<HttpResult<UserMyFeedBackBean>> getVipFeedBackList(@a_2 UserMyFeedBackRequest params);
    /**
     * VIP信息页
     */
    @o(a = "user/userVipInfoPage")
    d_2<HttpResult<UserVipInfoPageBean>> userVipInfoPage(@a_2 BaseRequestParams params);

    /**
     * 关注他人
     */
    @o(a = "user/addFollow")
    d_2<HttpResult<String>> getaddFollow(@a_2 UserAddFollowRequest params);

    /**
     * 主页点赞
     */
    @o(a = "like/addSpaceLike")
    d_2<HttpResult<String>> getaddSpaceLike(@a_2 UserAddFollowRequest params);
    /**
     * 获取开始页面数据
     */
    @o(a = "makemoney/startpopup")
    d_2<HttpResult<BookCityGetbannerBean.RowsBean>> getStartPop(@a_2 BaseRequestParams params);
    /**
     * 开通VIP
     */
    @o(a = "openvip/openvip")
    d_2<HttpResult<String>> openVip(@a_2 UserMoneyChargeRequest reqBean);

    /**
     * 零钱开通VIP
     */
    @o(a = "openvip/openvipcode")
     d_2<HttpResult<String>> smallChangeOpenVipCode(@a_2 BaseRequestParams reqBean);

    /**
     * 检测是否可以领取金币
     */
    @o(a = "makemoney/isShowCouldGet")
    d_2<HttpResult<Integer>> makemoney_isshowcouldget(@a_2 BaseRequestParams reqBean);

    /**
     * 创建订单
     */
    @o(a = "payment/createOrder")
    d_2<HttpResult<CreateOrderBean>> createOrder(@a_2 CreateOrderRequestBean reqBean);

    /**
     * 查询支付是否成功
     */
    @o(a = "payment/isSuccessful")
    d_2<HttpResult<String>> paymentIsSuccessful(@a_2 PaymentIsSuccessfulBean reqBean );

    /**
     * 应用启动上报
     */
    @o(a = "appConfig/appStartUp")
    d_2<HttpResult<String>> appStartUp(@a_2 BaseRequestParams reqBean);

    /**
     * 获取分享内容
     */
    @o(a = "book/bookshare")
    d_2<HttpResult<ShareBean>> getShareContent(@a_2 ShareRequestBean reqBean);

    /**
     * Takes only the base params type. appStartUp shares the appConfig/ path prefix but returns a
     * String instead of ServerConfigBean.
     */
    @o(a = "appConfig/serverAppConfig")
    d_2<HttpResult<ServerConfigBean>> getServerAppConfig(@a_2 BaseRequestParams params);

    /**
     * 隐私设置
     */
    @o(a = "booknest/setPrivacySetting")
    d_2<HttpResult<String>> userHomeSetting(@a_2 UserHomeSettingRequest params);

    /**
     * 上传图片
     */
    @o(a = "upload/uploadImages")
    @l
    d_2<HttpResult<UserImageBean>> imageUpload(@q List<MultipartBody.Part> any);
}
