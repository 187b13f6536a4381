/*
 * Wraps the user-related endpoints of UserHttpService in one shared client built on
 * RequestManager. Most methods follow the same steps: build a request bean, get an Observable from
 * getHttpService(), wrap the caller's SubscriberListener in a MySubscriber tagged with a fixed
 * request code, start it with toSubscribe, and register it with the caller's DisposableContainer.
 * Five methods use their own inline listener instead and take no container: getUserCheck,
 * saveMyUserInfo, getServerAppConfig, setSexGender and appStartUp. Apart from appStartUp, these
 * write the reply into MMKVUserManager or MMKVDefaultManager. getUserCheck is the chain starter:
 * once the visitor record arrives, it stores it, fires getServerAppConfig and saveMyUserInfo, and
 * then posts its results on the EventBus.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.internal.disposables.DisposableContainer;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.RequestManager;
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
import com.renmelio.ksgb.fastread.businesslayerlib.utils.HttpImageUploadUtils;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.commonlib.network.MySubscriber;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.ALiSLS;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.view.SystemUtils;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGetbannerBean;
import com.renmelio.ksgb.fastread.model.event.EventLoginBean;
import com.renmelio.ksgb.fastread.model.global.ChannelAndGenderResponseBean;
import com.renmelio.ksgb.fastread.model.global.Environment;
import com.renmelio.ksgb.fastread.model.share.ShareBean;
import com.renmelio.ksgb.fastread.model.user.BindPhoneResponseBean;
import com.renmelio.ksgb.fastread.model.user.BindWxResponseBean;
import com.renmelio.ksgb.fastread.model.user.CreateOrderBean;
import com.renmelio.ksgb.fastread.model.user.GetMessageListBean;
import com.renmelio.ksgb.fastread.model.user.GetUnreadMessageCountBean;
import com.renmelio.ksgb.fastread.model.user.MessageBean;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import org.greenrobot.eventbus.EventBus;

/**
 * The type argument makes getHttpService() return UserHttpService, the interface that every method
 * below calls to build its Observable.
 */
public final class UserHttpClient extends RequestManager<UserHttpService> implements Environment {
    /**
     * The single shared instance. It is created on the first getInstance() call, and nothing in
     * this class resets it afterwards.
     */
    private static UserHttpClient userHttpClient = null;

    private UserHttpClient() {
        // Runs once per instance, and the singleton makes that once per process, so it happens
        // before any method here calls getHttpService().
        getClient();
    }

    public static UserHttpClient getInstance() {
        // Created lazily behind a plain null check: the first caller builds the client and later
        // callers get the same object. getUserCheck also goes through getInstance() to reach
        // getServerAppConfig.
        if (userHttpClient == null) {
            userHttpClient = new UserHttpClient();
        }
        return userHttpClient;
    }

    @Override
    public List<Interceptor> setInterceptors() {
        // Supplies null, not an empty list, as this client's interceptor list.
        return null;
    }

    /**
     * 获取游客信息
     */
    public void getUserCheck(Context context) {
        // This fetches the visitor record on startup with request code 50000. It takes no
        // rxManage and no listener, so callers get no subscriber back. A failure only shows a
        // toast and leaves all stored user state untouched.
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        io.reactivex.Observable subscription = getHttpService().getUserCheck(baseRequestParams);
        MySubscriber mySubscriber = new MySubscriber<>(new SubscriberListener() {
            @Override
            public void onSuccessful(Object returnObj, int returnWhat, Map map) {
                // The reply is cast straight to VisitorUserIdBean. When the body is null, the
                // check below skips every store, both follow-up requests and both events, so
                // callers then see no login event at all.
                VisitorUserIdBean bean = (VisitorUserIdBean) returnObj;
                // The user id, login state and reading gender are stored first. Then
                // getServerAppConfig starts, is_new is stored, and saveMyUserInfo starts. Those
                // two requests are only started here; this listener does not wait for them before
                // posting the events below.
                if (bean != null) {
                    //保存userId
                    UserUtils.saveUserId(bean.getUser_id());
                    //保存登录状态
                    MMKVUserManager.getInstance().setLoginState(bean.getIslogin());
                    //保存阅读性别
                    MMKVUserManager.getInstance().setLoginReadSex(bean.getPreference_id());
                    //拉取根据渠道下配置
                    getInstance().getServerAppConfig(context);
                    //保存new
                    MMKVUserManager.getInstance().setIsNew(bean.getIs_new());
                    //保存用户信息
                    saveMyUserInfo(context);
                    //1 为信息被封；2.为书籍被封;3.为vip被封，提示信息。
                    if (bean.getLogin_out() == 1) {
                        // The login_out value picks a MessageBean code: 1 posts 11, 2 posts 12 and
                        // 3 posts 13. Any other value, such as 0, posts no MessageBean, but the
                        // login event below is still posted.
                        MessageBean ourMessage = new MessageBean(11, 0);
                        EventBus.getDefault().post(ourMessage);
                    } else if (bean.getLogin_out() == 2) {
                        MessageBean ourMessage = new MessageBean(12, 0);
                        EventBus.getDefault().post(ourMessage);
                    } else if (bean.getLogin_out() == 3) {
                        MessageBean ourMessage = new MessageBean(13, 0);
                        EventBus.getDefault().post(ourMessage);
                    }
                    // Posted after any MessageBean. It carries the login flag read back from
                    // MMKVUserManager after the stores above, with 0 as its second argument.
                    EventBus.getDefault().post(new EventLoginBean(MMKVUserManager.getInstance().isUserLogin(), 0));
                    //统计的
                    ALiSLS.getInstance().user("2");
                }
            }

            @Override
            public void onFail(String errorMessage, int code, Map requestParams) {
                // A failure only shows a toast. No EventLoginBean is posted, so anything waiting
                // on that event hears nothing from this call.
                ToastUtil.showMessage("获取游客信息失败");
            }
        }, context, 50000, null, false);

        // Started but not added to any DisposableContainer, so nothing in this method can dispose
        // it early.
        toSubscribe(subscription, mySubscriber);
    }

    /**
     * 版本更新检查
     */
    public void getUserVersionUpdateCheck(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        // Sends only the common base parameters. The reply is typed as VisitorUserIdBean, the same
        // type the visitor check uses, and reaches the caller's listener under code 50046.
        final BaseRequestParams baseRequestParams = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<VisitorUserIdBean>> subscription = getHttpService().getUserVersionUpdateCheck(baseRequestParams);
        // Every listener-based method here keeps the same order: build the request, subscribe it,
        // then pass the subscriber to rxManage. The listener receives the reply together with the
        // method's own request code.
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50046, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 添加关注
     */
    public void getaddFollow(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String follow_id) {
        // Only follow_id is set on the request. The reply is a plain string, delivered to the
        // listener under code 50002.
        UserAddFollowRequest request = new UserAddFollowRequest();
        request.setFollow_id(follow_id);
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().getaddFollow(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50002, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 验证码注册
     */
    public void register(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, RegisteredRequestBean data) {
        // The caller builds the whole RegisteredRequestBean. Its type is also copied into a map
        // under the key type, and MySubscriber receives that map together with code 50001.
        io.reactivex.Observable<HttpResult<RegisterBean>> subscription = getHttpService().getregister(data);
        HashMap<String,Object> map = new HashMap<>();
        map.put("type",data.getType());
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50001, map, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取个人主页信息
     */
    public void getUserInfo(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String other_user_id) {
        UserInfoRequest request = new UserInfoRequest();
        // A null or empty id leaves other_user_id unset, which makes this the same request that
        // saveMyUserInfo sends under the same code 50003. Any other id is passed through
        // unchanged.
        if (!TextUtils.isEmpty(other_user_id)) {
            request.setOther_user_id(other_user_id);
        }
        io.reactivex.Observable<HttpResult<UserInfoBean>> subscription = getHttpService().getUserInfo(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50003, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 保存我的用户信息
     */
    public void saveMyUserInfo(Context mContext) {
        // Fetches the user's profile with an empty UserInfoRequest and caches the fields in
        // MMKVUserManager. It reuses code 50003 from getUserInfo, and since it takes no rxManage,
        // the subscription is not tied to any caller's lifetime.
        UserInfoRequest request = new UserInfoRequest();
        io.reactivex.Observable<HttpResult<UserInfoBean>> subscription = getHttpService().getUserInfo(request);
        MySubscriber mySubscriber = new MySubscriber<>(new SubscriberListener() {
            @Override
            public void onSuccessful(Object returnObj, int returnWhat, Map requestParams) {
                UserInfoBean bean = (UserInfoBean) returnObj;
                MMKVUserManager.getInstance().setNickName(bean.getNickname());
                MMKVUserManager.getInstance().setMyAvatar(bean.getHeadimgurl());
                // Without member data, the stored VIP level is reset to 0, while the stored VIP
                // end time keeps whatever value it held before.
                if (bean.getUsermember() != null) {
                    MMKVUserManager.getInstance().setVipLv(bean.getUsermember().getVip_rank());
                    MMKVUserManager.getInstance().setVipEndTime(bean.getUsermember().getEnd_time());
                } else {
                    MMKVUserManager.getInstance().setVipLv(0);
                }
                // Concatenating with an empty string stores the medal as text, so a medal of 5 is
                // stored as "5".
                MMKVUserManager.getInstance().setMyMedal(bean.getMedal() + "");
                // Only the exact string "0" stores "not bound". Any other value, such as "1",
                // stores true for the WeChat binding.
                if (bean.getIs_weChar().equals("0")) {
                    MMKVUserManager.getInstance().setLoginBindWechat(false);
                } else {
                    MMKVUserManager.getInstance().setLoginBindWechat(true);
                }
                //保存绑定手机号
                MMKVUserManager.getInstance().setMyPhone(bean.getPhone());
            }

            // Failures are ignored, so the profile cached by an earlier call stays in place
            // unchanged.
            @Override
            public void onFail(String errorMessage, int code, Map requestParams) {

            }
        }, mContext, 50003, null, false);
        toSubscribe(subscription, mySubscriber);

    }

    /**
     * 添加点赞
     */
    public void getaddSpaceLike(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String other_user_id) {
        // Reuses UserAddFollowRequest but sets other_user_id instead of follow_id. Unlike
        // getaddFollow, this call passes true as MySubscriber's last argument.
        UserAddFollowRequest request = new UserAddFollowRequest();
        request.setOther_user_id(other_user_id);
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().getaddSpaceLike(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50004, null, true);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取服务器配置
     */
    public void getServerAppConfig(Context mContext) {
        // Fire-and-forget: the reply only goes into MMKVDefaultManager, and no caller is told.
        // getUserCheck starts it after each successful visitor check.
        final BaseRequestParams baseRequestParams = new BaseRequestParams();
        io.reactivex.Observable subscription = getHttpService().getServerAppConfig(baseRequestParams);
        MySubscriber mySubscriber = new MySubscriber<>(new SubscriberListener() {
            @Override
            public void onSuccessful(Object returnObj, int returnWhat, Map requestParams) {
                // Each server field is copied into its own stored setting. A new server option
                // therefore needs both a bean getter and a matching store call in this block.
                ServerConfigBean bean = (ServerConfigBean) returnObj;
                //保存服务器配置
                MMKVDefaultManager.getInstance().saveGameEntrance(bean.getMake_money_game());
                MMKVDefaultManager.getInstance().setReadPageAdNum(bean.getRead_page_ad_num());
                MMKVDefaultManager.getInstance().setListenBookAdNum(bean.getListen_book_ad_ad_num());
                MMKVDefaultManager.getInstance().setListenBookChapterNum(bean.getListen_chapter_unlock_num());
                MMKVDefaultManager.getInstance().setFreeAdNum(bean.getFree_ad_num());
                MMKVDefaultManager.getInstance().setFreeAdChapterNum(bean.getAd_chapter_unlock_num());
                MMKVDefaultManager.getInstance().setFullScreenAdPageNum(bean.getRead_page_full_screen_ad_num());
                MMKVDefaultManager.getInstance().setReaderPageIndependentAdNum(bean.getRead_page_independent_ad_num());
                MMKVDefaultManager.getInstance().setReaderBottomBannerAdSecond(bean.getRead_bottom_banner_ad_second());
                MMKVDefaultManager.getInstance().setSplashHomeAdSeconds(bean.getSplash_home_ad_seconds());
                MMKVDefaultManager.getInstance().setAutoReadNum(bean.getAuto_read_num());
                MMKVDefaultManager.getInstance().setAutoReadNumChapterNum(bean.getAuto_read_chapter_unlock_num());
                // A null or empty pattern falls back to "chapter"; any non-empty text from the
                // server is stored exactly as sent.
                if (TextUtils.isEmpty(bean.getAuto_read_pattern())){
                    MMKVDefaultManager.getInstance().setAutoReadPatternIsChapter("chapter");
                }else {
                    MMKVDefaultManager.getInstance().setAutoReadPatternIsChapter(bean.getAuto_read_pattern());
                }
                MMKVDefaultManager.getInstance().setFreeAdPattern(bean.getAd_pattern());
                MMKVDefaultManager.getInstance().setListenBookPatternIsChapter(bean.getListen_pattern());
                MMKVDefaultManager.getInstance().setAudioFreeAdNum(bean.getAudio_free_ad_num());
                MMKVDefaultManager.getInstance().setAudioChapterUnlockNum(bean.getAudio_chapter_unlock_num());
                MMKVDefaultManager.getInstance().setAudioChapterAdFreeNum(bean.getAudio_chapter_ad_free_num());
                MMKVDefaultManager.getInstance().setReadPageFullScreenAdForceIntervalChapter(bean.getRead_page_full_screen_ad_force_interval_chapter());
                //设置广告缓存过期时间
                if (bean.getAd_cache_expire_time() == 0) {
                    bean.setAd_cache_expire_time(3600000); //1h
                }
                MMKVDefaultManager.getInstance().setAdExpireTime(bean.getAd_cache_expire_time());

            }

            @Override
            public void onFail(String errorMessage, int code, Map requestParams) {

            }
        }, mContext, 50006, null, false);
        toSubscribe(subscription, mySubscriber);

    }

    /**
     * 设置性别-没有loading
     */
    public void setSexGender(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, final int preference_id) {
        UserGenderRequestBean request = new UserGenderRequestBean();
        request.setPreferenceId(preference_id);
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().SetUserGender(request);
        // Handled by the inline listener below rather than the caller's, and not added to
        // rxManage. On success, the requested preference_id is stored. On failure, 1 is stored
        // whatever was asked: a failed request for 2 still leaves 1 stored.
        MySubscriber mySubscriber = new MySubscriber<>(new SubscriberListener() {
            @Override
            public void onSuccessful(Object returnObj, int returnWhat, Map requestParams) {
                //保存阅读性别
                MMKVUserManager.getInstance().setLoginReadSex(preference_id);
            }

            @Override
            public void onFail(String errorMessage, int code, Map requestParams) {
                //请求失败用默认的男生
                MMKVUserManager.getInstance().setLoginReadSex(1);
            }
        }, mContext, 50007, null, true);
        toSubscribe(subscription, mySubscriber);
    }

    /**
     * 设置性别-需要弹窗
     */
    public void setUserGender(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, final int preference_id) {
        // Same endpoint and code 50007 as setSexGender, but here the caller's listener gets the
        // result. The requested gender also travels in the map under the key gender.
        HashMap<String, Object> map = new HashMap<>();
        map.put("gender", preference_id);
        UserGenderRequestBean request = new UserGenderRequestBean();
        request.setPreferenceId(preference_id);
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().SetUserGender(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50007, map, true);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取用户勋章
     */
    public void setmyMedalInfo(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        // Sends only the base parameters. The medal list reaches the listener as
        // UserMyMedalInfoBean under code 50016, with the last flag set to true.
        BaseRequestParams request = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<UserMyMedalInfoBean>> subscription = getHttpService().GetMyMedalInfo(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50016, null, true);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取某个类别的勋章
     */
    public void GetcategoryMedalInfo(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, final Integer category_id) {
        // Reuses the gender request bean as a carrier. The category id is set and the preference
        // id is explicitly set to null, so only the category is filled.
        UserGenderRequestBean request = new UserGenderRequestBean();
        request.setCategoryId(category_id);
        request.setPreferenceId(null);
        io.reactivex.Observable<HttpResult<UserCategoryMedalInfoBean>> subscription = getHttpService().GetcategoryMedalInfo(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50017, null, true);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 佩戴勋章
     */
    public void GetwearMedal(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, final Integer medal) {
        // The same carrier bean, with category and preference both set to null and only the medal
        // id filled. The reply is the raw HttpResult, with no body type declared.
        UserGenderRequestBean request = new UserGenderRequestBean();
        request.setCategoryId(null);
        request.setPreferenceId(null);
        request.setMedalId(medal);
        io.reactivex.Observable<HttpResult> subscription = getHttpService().getWearMedal(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50018, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取个人主页里面的书架
     */
    public void getUserBookShelf(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String other_user_id) {
        UserInfoRequest request = new UserInfoRequest();
        // Same rule as getUserInfo: the other user's id is set only when it is non-empty;
        // otherwise the field stays unset.
        if (!TextUtils.isEmpty(other_user_id)) {
            request.setOther_user_id(other_user_id);
        }
        io.reactivex.Observable<HttpResult<UserBookShelfBean>> subscription = getHttpService().getUserBookShelf(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50008, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取个人资料
     */
    public void getPersonalInfo(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, boolean isShowLoadingDialog) {
        // The caller's isShowLoadingDialog is forwarded as MySubscriber's last argument, so each
        // call site chooses it itself.
        BaseRequestParams request = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<UserPersonalInfoBean>> subscription = getHttpService().getPersonalInfo(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50009, null, isShowLoadingDialog);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 图片上传
     */
    public void imageUpload(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, boolean isShowLoadingDialog,
                            List<String> imageUrlList) {
        // Every path in imageUrlList is turned into multipart parts by HttpImageUploadUtils before
        // the request is built. The reply comes back as UserImageBean under code 50010.
        io.reactivex.Observable<HttpResult<UserImageBean>> req = getHttpService().imageUpload(HttpImageUploadUtils.getInstance().filesToMultipartBodyPart(imageUrlList));
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50010, null, isShowLoadingDialog);
        toSubscribe(req, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 图片上传-单张
     */
    public void imageUpload(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, boolean isShowLoadingDialog,
                            File imageUrl) {
        BaseRequestParams request = new BaseRequestParams();
        // This single-file overload calls headUpload rather than imageUpload and reports under
        // code 50013, so a listener can tell the two uploads apart by code.
        io.reactivex.Observable<HttpResult<String>> req = getHttpService().headUpload(HttpImageUploadUtils.getInstance().filesToMultipartBodyPart(imageUrl));
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50013, null, isShowLoadingDialog);
        toSubscribe(req, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取常见问题类型列表
     */
    public void getCommonCategoryList(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        BaseRequestParams request = new BaseRequestParams();
        // Base parameters only. The category list comes back as UserCategoryBean under code 50011.
        io.reactivex.Observable<HttpResult<UserCategoryBean>> subscription = getHttpService().getCommonCategoryList(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50011, null, true);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取常见问题列表
     */
    public void getCommonQuestionList(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, int category_id) {
        UserInfoRequest request = new UserInfoRequest();
        // The int category id is sent as text, so 7 goes out as "7".
        request.setCategoryId(category_id + "");
        io.reactivex.Observable<HttpResult<UserCommonProblemsBean>> subscription = getHttpService().getCommonProblemsList(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50012, null, true);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 修改昵称
     */
    public void updateName(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String nick_name) {
        UserInfoRequest request = new UserInfoRequest();
        // The nick name is set as given; this method does no empty or length check on it before
        // sending.
        request.setNick_name(nick_name);
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().updateName(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50014, null, true);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 提交意见反馈
     */
    public void addFeedBack(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String fdContent,
                            String phone, ArrayList<String> headUrl) {
        // The device model is filled in here from SystemUtils. The content, contact phone and
        // image URL list all come from the caller.
        UserAddFeedBackRequest request = new UserAddFeedBackRequest();
        request.setFdContent(fdContent);
        request.setPhoneType(SystemUtils.getSystemModel());
        request.setPhone(phone);
        request.setFdImages(headUrl);
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().addFeedBack(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50015, null, true);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取意见反馈列表
     */
    public void getFeedBackList(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener,
                                boolean isShow, int pageNum) {
        UserMyFeedBackRequest request = new UserMyFeedBackRequest();
        // The page size is fixed at ten, and both values go out as strings: pageNum 3 is sent as
        // "3" with size "10".
        request.setPageNum(pageNum + "");
        request.setPageSize("10");
        io.reactivex.Observable<HttpResult<UserMyFeedBackBean>> subscription = getHttpService().getFeedBackList(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50021, null, isShow);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 提交VIP意见反馈
     */
    public void addVipFeedBack(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String fdContent,
                               ArrayList<String> headUrl) {
        // Unlike addFeedBack, no contact phone is set. The request goes to the VIP feedback
        // endpoint under code 50023.
        UserAddFeedBackRequest request = new UserAddFeedBackRequest();
        request.setFdContent(fdContent);
        request.setPhoneType(SystemUtils.getSystemModel());
        request.setFdImages(headUrl);
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().addVipFeedBack(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50023, null, true);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }


    /**
     * 获取VIP意见反馈列表
     */
    public void getVipFeedBackList(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener,
                                   boolean isShow, int pageNum) {
        UserMyFeedBackRequest request = new UserMyFeedBackRequest();
        // Same paging as getFeedBackList, with ten per page sent as text, but against the VIP list
        // under code 50024.
        request.setPageNum(pageNum + "");
        request.setPageSize("10");
        io.reactivex.Observable<HttpResult<UserMyFeedBackBean>> subscription = getHttpService().getVipFeedBackList(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50024, null, isShow);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取关注列表
     */
    public void getFollowList(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener,
                              boolean isShow, int pageNum) {
        // Reuses the feedback paging bean for the follow list, with ten per page. The reply is
        // UserFollowListBean under code 50033.
        UserMyFeedBackRequest request = new UserMyFeedBackRequest();
        request.setPageNum(pageNum + "");
        request.setPageSize("10");
        io.reactivex.Observable<HttpResult<UserFollowListBean>> subscription = getHttpService().getFollowList(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50033, null, isShow);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取粉丝列表
     */
    public void getFansList(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener,
                            boolean isShow, int pageNum) {
        // Same bean, page size and reply type as the follow list, but a different endpoint and
        // code 50034.
        UserMyFeedBackRequest request = new UserMyFeedBackRequest();
        request.setPageNum(pageNum + "");
        request.setPageSize("10");
        io.reactivex.Observable<HttpResult<UserFollowListBean>> subscription = getHttpService().getFansList(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50034, null, isShow);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取点赞列表
     */
    public void getLikeList(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener,
                            boolean isShow, int pageNum) {
        // Same paging bean and page size of ten. The reply is typed as UserMyProfileBean under
        // code 50035.
        UserMyFeedBackRequest request = new UserMyFeedBackRequest();
        request.setPageNum(pageNum + "");
        request.setPageSize("10");
        io.reactivex.Observable<HttpResult<UserMyProfileBean>> subscription = getHttpService().getLikeList(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50035, null, isShow);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取交易列表
     */
    public void getTradeList(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener,
                             boolean isShow, int pageNum) {
        // Same paging of ten per page. Trade records come back as UserTradeRecordBean under code
        // 50036.
        UserMyFeedBackRequest request = new UserMyFeedBackRequest();
        request.setPageNum(pageNum + "");
        request.setPageSize("10");
        io.reactivex.Observable<HttpResult<UserTradeRecordBean>> subscription = getHttpService().getTradeList(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50036, null, isShow);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 检查微信unionId 是否绑定
     */
    public void checkBindingWeChat(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, RegisteredRequestBean bindWxBean) {
        // The same bean is both sent and placed in the map under bind_wx_bean, so MySubscriber
        // holds the submitted bean alongside code 50025.
        HashMap<String, Object> map = new HashMap<>();
        map.put("bind_wx_bean", bindWxBean);
        io.reactivex.Observable<HttpResult<BindWxResponseBean>> subscription = getHttpService().checkBindingWeChat(bindWxBean);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50025, map, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 微信登录绑定手机号
     */
    public void userBindingWeChat(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, RegisteredRequestBean bindWxBean) {
        // Same bean and map key as checkBindingWeChat, but a different endpoint and code 50026.
        HashMap<String, Object> map = new HashMap<>();
        map.put("bind_wx_bean", bindWxBean);
        io.reactivex.Observable<HttpResult<BindWxResponseBean>> subscription = getHttpService().userBindingWeChat(bindWxBean);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50026, map, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }


    /**
     * VIP意见反馈开关
     */
    public void isVipFeedBack(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        BaseRequestParams request = new BaseRequestParams();
        // Base parameters only. The reply is a bare Integer under code 50022.
        io.reactivex.Observable<HttpResult<Integer>> subscription = getHttpService().isVipFeedBack(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50022, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取开机页面弹窗
     */
    public void getStartPop(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        BaseRequestParams request = new BaseRequestParams();
        // The reply is typed as a single banner row, BookCityGetbannerBean.RowsBean, under code
        // 50037.
        io.reactivex.Observable<HttpResult<BookCityGetbannerBean.RowsBean>> subscription = getHttpService().getStartPop(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50037, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 用户会员首页信息
     */
    public void userVipInfoPage(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, BaseRequestParams baseRequestParams) {
        // Unlike most methods here, the caller supplies the BaseRequestParams, and they are sent
        // as given under code 50028.
        io.reactivex.Observable<HttpResult<UserVipInfoPageBean>> subscription = getHttpService().userVipInfoPage(baseRequestParams);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50028, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 创建会员订单
     */
    public void createOrder(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, int vipId) {
        // Only the VIP package id is sent. A CreateOrderBean comes back under code 50029.
        CreateOrderRequestBean request = new CreateOrderRequestBean();
        request.setVip_id(vipId);
        io.reactivex.Observable<HttpResult<CreateOrderBean>> subscription = getHttpService().createOrder(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50029, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 会员购买后，是否成功判断
     */
    public void paymentIsSuccessful(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String order_id) {
        PaymentIsSuccessfulBean request = new PaymentIsSuccessfulBean();
        // Checks a purchase by its order id, passed as a string. The reply is a string under code
        // 50030.
        request.setOrderId(order_id);
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().paymentIsSuccessful(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50030, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 开通小额度会员的code
     */
    public void smallChangeOpenVip(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        BaseRequestParams request = new BaseRequestParams();
        // Base parameters only. The reply is a string code under 50031.
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().smallChangeOpenVipCode(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50031, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 开通小额度会员
     */
    public void openVip(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String code, int id) {
        // Both the code and the id are sent as strings, so an id of 12 goes out as "12"; the
        // request code is 50032.
        UserMoneyChargeRequest request = new UserMoneyChargeRequest();
        request.setCode(code);
        request.setId(id + "");
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().openVip(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50032, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 用户主页设置
     */
    public void userHomeSetting(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String flag) {
        // The flag is sent exactly as the caller passes it, under code 50038.
        UserHomeSettingRequest request = new UserHomeSettingRequest();
        request.setFlag(flag);
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().userHomeSetting(request);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50038, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 手机号验证码登录和绑定手机号
     */
    public void userCheckBindingPhone(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String phone, String code, String user_id) {
        // Phone and code are always set, but user_id only when it is non-empty. The map carries
        // just the phone, under the key phone, with code 50039.
        RegisteredRequestBean bindPhone = new RegisteredRequestBean();
        bindPhone.setPhone(phone);
        bindPhone.setCode(code);
        if (!TextUtils.isEmpty(user_id)) {
            bindPhone.user_id = user_id;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        io.reactivex.Observable<HttpResult<BindPhoneResponseBean>> subscription = getHttpService().userCheckBindingPhone(bindPhone);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50039, map, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 版本新消息提醒
     */
    public void userNew(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<UserVersionNewBean>> subscription = getHttpService().userNew(params);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50040, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 绑定手机号
     */
    public void userBindingPhone(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String phone, String user_id) {
        // The map gets user_id under bind_userId even when it is null or empty, while the bean
        // gets it only when non-empty. The request code is 50027.
        RegisteredRequestBean bindPhone = new RegisteredRequestBean();
        bindPhone.setPhone(phone);
        HashMap<String, Object> map = new HashMap<>();
        map.put("bind_userId", user_id);
        if (!TextUtils.isEmpty(user_id)) {
            bindPhone.user_id = user_id;
        }
        io.reactivex.Observable<HttpResult<BindPhoneResponseBean>> subscription = getHttpService().userBindingPhone(bindPhone);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50027, map, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 注销用户
     */
    public void removeUser(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, String code) {
        // Only the verification code is sent; the reply is typed BindPhoneResponseBean under code
        // 50041.
        RegisteredRequestBean bindPhone = new RegisteredRequestBean();
        bindPhone.setCode(code);
        io.reactivex.Observable<HttpResult<BindPhoneResponseBean>> subscription = getHttpService().removeUser(bindPhone);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50041, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取无手机号二维码
     */
    public void getNoPhoneErCode(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        BaseRequestParams params = new BaseRequestParams();
        // Base parameters only, with the reply typed BindPhoneResponseBean under code 50042.
        io.reactivex.Observable<HttpResult<BindPhoneResponseBean>> subscription = getHttpService().getNoPhoneErCode(params);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50042, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取新勋章
     */
    public void getNewMedal(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        BaseRequestParams params = new BaseRequestParams();
        // Base parameters only. The new-medal data comes back as UserGetNewMedalBean under code
        // 50043.
        io.reactivex.Observable<HttpResult<UserGetNewMedalBean>> subscription = getHttpService().getNewMedal(params);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50043, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取分享内容
     */
    public void getShareContent(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, int type, int contentId) {
        // Type and content id are set as ints. The share content comes back as ShareBean under
        // code 90001, the first of the 9xxxx codes used by the message calls below.
        ShareRequestBean params = new ShareRequestBean();
        params.setContentId(contentId);
        params.setType(type);
        io.reactivex.Observable<HttpResult<ShareBean>> subscription = getHttpService().getShareContent(params);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 90001, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 消息未读条数
     */
    public void getUnreadMessageCount(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        BaseRequestParams bean = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<GetUnreadMessageCountBean>> subscription = getHttpService().getUnreadMessageCount(bean);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 90002, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 消息列表
     */
    public void getMessageList(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, int type, int pageNum) {
        GetMessageListRequestBean bean = new GetMessageListRequestBean();
        // The page number and type are written straight to the fields rather than through setters,
        // and sent under code 90003.
        bean.pageNum = pageNum;
        bean.type = type;
        io.reactivex.Observable<HttpResult<GetMessageListBean>> subscription = getHttpService().getMessageList(bean);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 90003, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 消息未读更新已读
     */
    public void updateUnreadMessage(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, int type) {
        UpdateUnreadMessageRequestBean bean = new UpdateUnreadMessageRequestBean();
        // Marks the messages of the given type as read, under code 90004.
        bean.type = type;
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().updateUnreadMessage(bean);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 90004, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 删除用户消息
     */
    public void deleteUsermessage(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener, int type) {
        // Uses code 90004, the same as updateUnreadMessage, so a listener serving both calls
        // cannot tell them apart by code alone.
        UpdateUnreadMessageRequestBean bean = new UpdateUnreadMessageRequestBean();
        bean.type = type;
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().deleteUsermessage(bean);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 90004, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 判断是否设置了阅读偏好-50045
     */
    public void isSelectPreference(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        BaseRequestParams bean = new BaseRequestParams();
        // Base parameters only. The reply is typed ChannelAndGenderResponseBean under code 50045.
        io.reactivex.Observable<HttpResult<ChannelAndGenderResponseBean>> subscription = getHttpService().isSelectPreference(bean);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50045, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 查询是否显示可领取-70019
     */
    public void makemoney_isshowcouldget(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        BaseRequestParams params = new BaseRequestParams();
        // The reply is an Integer under code 70019, outside the 5xxxx and 9xxxx codes used
        // elsewhere in this client.
        io.reactivex.Observable<HttpResult<Integer>> subscription = getHttpService().makemoney_isshowcouldget(params);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 70019, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 获取用户手机号
     */
    public void getuserphone(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener,String id,String name) {
        // id and name are not sent to the server. They travel only in the map, under the keys id
        // and name, next to the phone reply under code 50047.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<UserGetUserPhone>> subscription = getHttpService().getuserphone(params);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50047, map, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

    /**
     * 统计开机
     */
    public void appStartUp(Context mContext) {
        // Both callbacks are empty and no rxManage is taken, so this call is fire-and-forget under
        // code 50044.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable subscription = getHttpService().appStartUp(params);
        MySubscriber mySubscriber = new MySubscriber<>(new SubscriberListener() {
            @Override
            public void onSuccessful(Object returnObj, int returnWhat, Map requestParams) {
                //不管成功失败都不处理了
            }

            @Override
            public void onFail(String errorMessage, int code, Map requestParams) {
                //不管成功失败都不处理了
            }
        }, mContext, 50044, null, false);
        toSubscribe(subscription, mySubscriber);
    }

    /**
     * 获取新的免广告配置
     */
    public void findUserPreferenceFreeAdConfig(Context mContext, DisposableContainer rxManage, final SubscriberListener subscriberListener) {
        FreeAdConfigRequestBean params = new FreeAdConfigRequestBean();
        // The registration channel id is read from MMKVUserManager at call time, so a value stored
        // later only reaches later calls.
        params.setReg_channel_id(MMKVUserManager.getInstance().getRegisterChannelId());
        io.reactivex.Observable<HttpResult<UserFreeAdConfigResponseBean>> subscription = getHttpService().findUserPreferenceFreeAdConfig(params);
        MySubscriber mySubscriber = new MySubscriber<>(subscriberListener, mContext, 50048, null, false);
        toSubscribe(subscription, mySubscriber);
        rxManage.add(mySubscriber);
    }

}
