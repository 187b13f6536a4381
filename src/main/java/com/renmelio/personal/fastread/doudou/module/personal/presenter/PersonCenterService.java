package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import a.a.k;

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

import d.b_2;
import d.c.c_2;
import d.c.d_2;
import d.c.e_2;
import d.c.f;
import d.c.o;
import d.c.t;
import d.c.u;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Endpoint declarations for the personal module. Each path string is fixed; callers choose only
 * the bound values. Results come in three shapes: k around BaseResult, b_2 around ResponseData,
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
    @f(a = "yd/pay/applists")
    k<BaseResult<List<ChargeBean>>> getChargeInfos(@Obj @t(a = "placeholder") PageRequestParams pageParams, @t(a = "__flush_cache") String show_data);

    /**
     * 徒弟列表
     *
     * @param pageParams
     * @return
     */
    @f(a = "app/userdisciple/lists")
    k<BaseResult<List<UserBean>>> getPrenticesList(@Obj @t(a = "placeholder") PageRequestParams pageParams);

    /**
     * 消费
     *
     * @param pageParams
     * @return
     */
    @f(a = "app/consume/lists")
    k<BaseResult<List<ConsumeBean>>> getConsumeInfos(@Obj @t(a = "placeholder") PageRequestParams pageParams, @t(a = "__flush_cache") String show_data);

    /**
     * 评论
     *
     * @param pageParams
     * @return
     */
    @f(a = "yd/comment/lists")
    k<BaseResult<List<CommentBean>>> getCommentInfos(@Obj @t(a = "placeholder") PageRequestParams pageParams);


    /**
     * 意见列表
     *
     * @param pageParams
     * @return
     */
    @f(a = "app/suggest/doudou_lists")
    k<BaseResult<FeedbackResult>> feedbackList(@Obj @t(a = "placeholder") PageRequestParams pageParams,
                                               @t(a = "is_vip") String isVip,
                                               @t(a = "__flush_cache") String showDate);

    @f(a = "app/doudouv4/gift/bean_change_gift_list_chongzhi")
    k<BaseResult<List<BeanToGiftBean>>> getChargeExchange();

    /**
     * 查询零钱明细
     *
     * @return
     */
    @f(a = "app/doudouv43x/account/rmblists")
    k<BaseResult<List<ChangeInfoBean>>> getChangeList(@u Map<String, Object> map);


    @e_2
    @o(a = "app/doudouv4/gift/my_gift_info")
    k<BaseResult<List<CouponsBean>>> getVipGiftCoupons(@d_2 Map<String, String> map);


    /**
     * Same result type as getEncashmentInfo, but read from a different path.
     */
    @f(a = "app/doudouv43x/account/mybeans")
    k<BaseResult<GoldBeanInfo>> getGoldBeanInfo();


    @f(a = "app/doudouv43x/account/myrmb")
    k<BaseResult<GoldBeanInfo>> getEncashmentInfo();


    @f(a = "app/userrmb/lists")
    k<BaseResult<List<CashRecordInfo>>> getCashRecord(@u Map<String, Object> map);


    /**
     * Only a String payload comes back inside BaseResult. This call is separate from withdrawApply
     * and newWithdrawApply and does not submit the withdrawal.
     */
    @e_2
    @o(a = "app/extract/check")
    k<BaseResult<String>> chechWithdraw(@d_2 Map<String, String> map);


    @f(a = "app/userfreead/li")
    k<BaseResult<List<TradingRecordBean>>> getTradingRecordBean();

    @f(a = "app/doudouv4/userbeans/lists")
    k<BaseResult<List<GoldenBeanInfoBean>>> getUserBeanList(@u Map<String, Object> map);


    @f(a = "app/doudouv41x/extractconfig/applists")
    k<BaseResult<List<ExtractConfigBean>>> getExtractconfig();

    /**
     * withdrawApply and newWithdrawApply go to different paths and pass their map through
     * different annotations (d_2 under e_2 here, u below). Moving a caller from one to the other
     * changes both the endpoint and how the map is attached.
     */
    @e_2
    @o(a = "app/extract/applyv5")
    k<BaseResult<WithdrawResult>> withdrawApply(@d_2 Map<String, String> map);

    @f(a = "app/doudouv43x/extract/apply")
    k<BaseResult<WithdrawResult>> newWithdrawApply(@u Map<String, String> map);

    /**
     * Returns b_2 around ResponseData rather than k around BaseResult. Changing the return type
     * means changing every caller's handling as well.
     */
    @f(a = "app/extract/applists")
    b_2<ResponseData<List<EncashRecordInfo>>> getEncashRecord();

    @f(a = "app/doudouv43x/account/setexchange")
    k<BaseResult<String>> setExchange(@u Map<String, Object> map);

    @f(a = "app/doudouv44x/collectbook/lists")
    k<BaseResult<CollectionBookBean>> getCollectbooks();

    /**
     * type_name=qidong_tanchuang is part of the path string, so this method can only ask for that
     * one popup type. getPromotionad passes type_name as an argument instead. Like
     * getEncashRecord, it returns b_2 around ResponseData, not k around BaseResult.
     */
    @f(a = "app/apppopup/popupv3?type_name=qidong_tanchuang")
    b_2<ResponseData<EveryDayDialogInfo>> getEveryDayDialogInfo();

    /**
     * This and getBookCaseBottomConfig also return b_2 around ResponseData, not k around
     * BaseResult.
     */
    @f(a = "app/doudouv41x/switchcraft/config")
    b_2<ResponseData<ServerConfigBean>> getSwitchConfigs();

    @f(a = "app/doudouv4/bookcaseicon/case_icon")
    b_2<ResponseData<List<BookCaseBottomBean>>> getBookCaseBottomConfig();

    @f(a = "app/doudouv42x/appconfig/my_icon")
    k<BaseResult<List<PersonFunctionBean>>> getUserFunIcon();

    @f(a = "app/questioncategory/lists")
    k<BaseResult<List<QuestionCategory>>> getQuestionCategory();

    @f(a = "app/doudouv41x/question/lists")
    k<BaseResult<List<FrequentlyAskedQuestion>>> getFrequentlyAskedQuestion(@t(a = "category_id") String category_id);

    /**
     * 首次启动上报
     *
     * @return
     */
    @f(a = "app/userstart/add")
    k<BaseResult<LaunchEntity>> pVUVLaunchApp();

    /**
     * 书币充值活动列表
     *
     * @return
     */
    @f(a = "app/free_vip/activity_descriptions?__flush_cache=1")
    k<BaseResult<TopupActivityDescriptions>> activityDescriptions();

    /**
     * 书币充值活动日签到
     *
     * @return
     */
    @f(a = "app/free_vip/signing")
    k<BaseResult<TopupActivityDetails>> freeVipSigning();

    /**
     * 查询用户日签到信息
     *
     * @return
     */
    @f(a = "app/free_vip/sign_info?__flush_cache=1")
    k<BaseResult<TopupActivityDetails>> getTopupActivityDetails();


    /**
     * 提交意见反馈
     *
     * @return
     */
    @e_2
    @o(a = "app/suggest/qxs_add")
    k<ResponseBody> submitFeedback(@d_2 Map<String, String> map);

    /**
     * Reuses GoldBeanInfo as its result type, which getGoldBeanInfo and getEncashmentInfo also
     * use. A field change there affects all three responses.
     */
    @f(a = "app/doudouv44x/collectbook/is_show")
    k<BaseResult<GoldBeanInfo>> isShowCollectBook();

    /**
     * info is bound to type_name, the same key that getEveryDayDialogInfo fixes inside its path.
     */
    @f(a = "app/doudouv4/promotionad/popup")
    k<BaseResult<List<ChargeAdBean>>> getPromotionad(@t(a = "type_name") String info);

    @f(a = "app/user/baseinfo")
    k<BaseResult<UserData>> getUserBaseInfo(@u Map<String, String> map);

    @f(a = "app/user/giftbag")
    k<BaseResult<RookieGift>> checkRookieGift();

    /**
     * checkRookieGift and getRookieGift share the RookieGift result type. This one posts a map,
     * while the check call takes no arguments.
     */
    @e_2
    @o(a = "app/user/giftbag/receive")
    k<BaseResult<RookieGift>> getRookieGift(@d_2 Map<String, String> map);

    @f(a = "app/doudouv4/signin/info")
    k<BaseResult<SignInData>> getSignData();

    @f(a = "app/doudouv4/signin/add")
    k<BaseResult<SignInResult>> doSignIn(@u Map<String, String> map);

    /**
     * 意见回复 是否有新读取
     *
     * @return
     */
    @f(a = "app/suggestreply/is_read")
    k<BaseResult<ReadFeedbackBean>> checkReadFeedback();


    /**
     * 邀请码
     *
     * @return
     */
    @f(a = "app/user/invitation")
    k<BaseResult<String>> invitationCode(@t(a = "invitation_code") String code);


    /**
     * checkPhone and changePhone both return a list of UserInfo, not a single object, so callers
     * have to handle an empty list.
     */
    @e_2
    @o(a = "app/user/checkPhone")
    k<BaseResult<List<UserInfo>>> checkPhone(@d_2 Map<String, String> map);


    @e_2
    @o(a = "app/user/changePhone")
    k<BaseResult<List<UserInfo>>> changePhone(@d_2 Map<String, String> map);


    /**
     * The trailing 60 is part of the path itself, not a parameter. Changing it addresses a
     * different path.
     */
    @e_2
    @o(a = "app/phone/sendmsg/60")
    k<BaseResult<String>> getValidateCode(@d_2 Map<String, String> map);

    @e_2
    @o(a = "yd/user/app")
    k<BaseResult<UserBean>> registerByDeviceId(@d_2 Map<String, String> map);


    /**
     * 手机号登录注册
     *
     * @return
     */
    @f(a = "app/user/login_register")
    k<BaseResult<UserBean>> userLogin(@t(a = "phone") String phone, @t(a = "code") String code, @t(a = "invitation_code") String invitationCode);


    /**
     * 闪验登录
     *
     * @return
     */
    @f(a = "app/user/shanyan_loginv2")
    k<BaseResult<UserBean>> flashLogin(@t(a = "shan_yan") String shanYan);

    /**
     * 修改用户基本信息
     *
     * @return
     */
    @e_2
    @o(a = "app/user/edit")
    k<BaseResult<String>> modifyUserBaseInfo(@d_2 Map<String, String> map);

    /**
     * 修改性别
     *
     * @return
     */
    @e_2
    @o(a = "app/user/modifysex")
    k<BaseResult<UserBean>> modifySex(@c_2(a = "sex") String sex);

    /**
     * 校验短信验证码
     *
     * @return
     */
    @e_2
    @o(a = "app/phone/captchacheck")
    k<BaseResult<String>> getCaptchaCheck(@c_2(a = "x") String x, @c_2(a = "phone") String phone);

    /**
     * Takes the same fields as getCaptchaCheck, x and phone; only the path differs.
     */
    @e_2
    @o(a = "app/phone/captchavoicecheck")
    k<BaseResult<String>> getCaptchaVoiceCheck(@c_2(a = "x") String x, @c_2(a = "phone") String phone);


    @f(a = "app/vippayconf/applistsv3")
    k<BaseResult<PayConfigResult>> getVipNoADPayConfig();

    @e_2
    @o(a = "app/bonuspools/exchange")
    k<BaseResult<ExchangeResult>> exchangeBeans(@d_2 Map<String, String> map);

    @f(a = "app/bonuspools/one")
    k<BaseResult<BonusPool>> getBonuspools();

    @f(a = "app/doudouv42x/appconfig/member_privilege")
    k<BaseResult<List<VipInterestsBean>>> getVipInterests();

    @f(a = "app/doudouv4/saf/usercoefficient")
    k<BaseResult<PhoneCoefficient>> getUserCoefficient(@t(a = "phone") String phone);

    @e_2
    @o(a = "app/doudouv42x/appconfig/tiyanhuiyuan")
    k<BaseResult<JumpBean>> receiveVipExperience(@d_2 Map<String, String> map);

    @f(a = "app/doudouv42x/userpay/lists")
    k<BaseResult<List<VipExtensionBean>>> getVipRecommended();

    @f(a = "app/doudouv4/extractconfig/is_extract_rmb1")
    k<BaseResult<WithdrawRMBOne>> extractConfigRMBOne();

    @f(a = "app/extract/bindinfo")
    k<BaseResult<List<BindInfo>>> getAccountBindInfo();

    @f(a = "app/extract/alipayauth")
    k<BaseResult<AliAuthParams>> getAliAuthParams();

    /**
     * Sends the single field app_auth_code, under the same name as the Java parameter.
     */
    @e_2
    @o(a = "app/extract/alipayBindV1")
    k<BaseResult<String>> postAlipayAuthCode(@c_2(a = "app_auth_code") String app_auth_code);

    /**
     * 获取验证码
     *
     * @return
     */
    @e_2
    @o(a = "saf/captcha/init")
    k<BaseResult<CaptchaBean>> getCaptcha(@c_2(a = "width") String width, @c_2(a = "height") String height);

    /**
     * 兑换京东卡
     *
     * @return
     */
    @f(a = "app/doudouv4/jd/exchange")
    k<BaseResult<CaptchaBean>> vipExchange(@t(a = "code") String code);

    @f(a = "app/doudouv42x/member/share")
    k<BaseResult<ShareBean>> sharedVipShare();

    @f(a = "app/doudouv44x/usersso/login")
    k<BaseResult<SSOLoginStatusBean>> changeSSOLogin();

    /**
     * The ver argument is sent under the key __flush_cache, not under a key named ver.
     */
    @f(a = "yd/user/one")
    k<BaseResult<UserBean>> getUserInfo(@t(a = "__flush_cache") String ver);

    /**
     * The method name notwithstanding, this sends phone and code to delete_doudou_user.
     */
    @e_2
    @o(a = "app/chick/users/delete_doudou_user")
    k<BaseResult<Object>> logoutUserId(@c_2(a = "phone") String phone, @c_2(a = "code") String code);

    /**
     * The codes argument is bound to the key user_flag.
     */
    @f(a = "app/social/space/setting")
    k<BaseResult<SpaceSettingBean>> settingSpaceSwitch(@t(a = "user_flag") String codes);

    /**
     * Returns b_2 around ResponseData with BookCaseBottomBean items, the same element type as
     * getBookCaseBottomConfig, so a change to that bean reaches both calls.
     */
    @f(a = "app/free_vip/ruler_descriptions")
    b_2<ResponseData<List<BookCaseBottomBean>>> ruler_descriptions();

    @f(a = "app/task/isopen")
    k<BaseResult<MakeMoneyConfig>> getMakeMoneyConfig();

    @e_2
    @o(a = "app/user/bindphone")
    k<BaseResult<BindPhoneInfo>> bindPhoneNum(@d_2 Map<String, String> params);
}
