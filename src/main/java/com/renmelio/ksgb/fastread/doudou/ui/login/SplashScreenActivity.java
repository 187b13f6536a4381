/*
 * Runs the app's splash screen: it shows a permission dialog, requests phone, storage and location
 * permissions, initializes analytics, push and ad SDKs, then fetches user state from the server to
 * decide where to go next. Control passes from getPermissions through ApplyPermissionListener to
 * initSdk, and then to initData, either directly or through InitRunnable once device IDs arrive.
 * Network replies come back through onSuccessful and onFail, keyed by integer tags. Splash-ad
 * events arrive through SplashAdListener, which writes the shared fields canJump,
 * isAdCallbackFailure and mTimer. A WeakHandler timeout message and the canJump handshake among
 * next(), onResume and onPause also lead to MainActivity.
 */
package com.renmelio.ksgb.fastread.doudou.ui.login;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.ListCompositeDisposable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.JLibrary;
import com.dhcw.sdk.manager.BDAdvanceConfig;
import com.dhcw.sdk.manager.BDManager;
import com.google.gson.Gson;
import com.huawei.hms.ads.HwAds;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.MakeMoneyHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.doudou.advertising.toutiao.TTAdManagerHolder;
import com.renmelio.home.fastread.doudou.module.activity.SexPreferenceChoiceActivity;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.ALiSLS;
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.MiitHelper;
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;
import com.renmelio.ksgb.fastread.doudou.advertising.interfaces.AdSplashListener;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.WeakHandler;
import com.renmelio.ksgb.fastread.doudou.ui.MainActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils;
import com.renmelio.ksgb.fastread.model.global.ChannelAndGenderResponseBean;
import com.renmelio.ksgb.fastread.model.user.MessageBean;
import com.renmelio.ksgb.fastread.model.user.UserFreeAdConfigResponseBean;
import com.renmelio.ksgb.fastread.model.user.VisitorUserIdBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements SubscriberListener to receive the HTTP replies it requests with itself as listener,
 * and WeakHandler.IHandler to receive the delayed MSG_GO_MAIN message.
 */
public class SplashScreenActivity extends AppCompatActivity implements SubscriberListener, WeakHandler.IHandler {
    @BindView(R.id.splash_container)
    FrameLayout adContainer;
    @BindView(R.id.skip_view)
    TextView skipView;
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    /**
     * Timer handed over by SplashAdListener.onFastADClosed and cancelled in onDestroy.
     */
    Timer mTimer;

    /**
     * Watchdog delay used when an ad will be fetched: if no ad callback arrives within 6000 ms,
     * handleMsg goes to the main screen.
     */
    private static final int FETCH_AD_TIME_OUT = 6000;//拉广告超时时长：6秒
    /**
     * Starting value of mTimeOut, the delay used when no splash ad is configured for the position.
     */
    private static final int AD_TIME_OUT = 3500;//显示广告超时时长：3.5秒

    /**
     * Handshake flag: next() navigates only when it is already true and otherwise sets it;
     * onResume sets it true and onPause clears it.
     */
    boolean canJump = false;
    /**
     * Delivers MSG_GO_MAIN to handleMsg; onDestroy sets it to null, which is why senders
     * null-check it.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    private int MSG_GO_MAIN = 1;
    private int mTimeOut = AD_TIME_OUT;
    public boolean clickProtocol = false;
    /**
     * Stays true until SplashAdListener reports a load result or placeholder; while it is true,
     * the MSG_GO_MAIN timeout navigates to the main screen.
     */
    boolean isAdCallbackFailure = true;

    /**
     * Request codes handed to the permission helper, one for each permission model built in
     * getPermissions.
     */
    public static final int READ_PHONE_STATE_CODE = 18;
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 19;
    public static final int ACCESS_FINE_LOCATION_CODE = 20;
    /**
     * Push payload from the launching intent, passed on to MainActivity by startMainActivity.
     */
    private MessageBean messageBean;
    /**
     * Created lazily by getComp, handed to HTTP calls, and disposed in onDestroy.
     */
    private ListCompositeDisposable listCompositeDisposable;

    //-----------------------------权限申请----------------------------
    private AdSplashPermissionHelper mPermissionHelper;
    /**
     * Set once the device-ID library has been initialized, so a later initSdk call takes the
     * direct initData branch.
     */
    private boolean sInitJLibrary;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        getWindow().addFlags(134217728);
        setContentView(R.layout.login_splash_activity);
        // Binding must come after setContentView so that the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(SplashScreenActivity.this);
        StatusBarUtil.setStatusBar(this, false, false);
        // finish() only schedules the close, so return to skip the rest of onCreate.
        if (ActivityMgr.getInstance().existActivity(MainActivity.class)) {
            finish();
            return;
        }
        PermissionAlertDialog.show(this);
        // getSerializableExtra returns null when the intent has no such extra, and
        // startMainActivity then adds nothing.
        messageBean = (MessageBean) getIntent().getSerializableExtra("messageBean");
    }

    /**
     * Chooses startup requests by launch history. A first launch records the flag and requests the
     * version-update check, but schedules no ad and no MSG_GO_MAIN timeout. Later launches request
     * the update check only when the stored version code is below the installed one, and otherwise
     * the user check; they then set up the splash ad. Every path finally requests the task list.
     */
    final void initData() {
        if (MMKVDefaultManager.getInstance().isFirstLaunchApp()) {
            MMKVDefaultManager.getInstance().saveFirstLaunchApp();

            UserHttpClient.getInstance().getUserVersionUpdateCheck(this, getComp(), this);
        } else {
            // Example: a stored version of 40 and an installed version of 41 gives 40 < 41, so the
            // update check runs and 41 is stored. On the next launch 41 < 41 is false, so the user
            // check runs instead.
            if (MMKVDefaultManager.getInstance().getCurrentAppVersion() < Utils.getVersionCode(this)) {
                //获取最新版本状态改变
                UserHttpClient.getInstance().getUserVersionUpdateCheck(this, getComp(), this);
                MMKVDefaultManager.getInstance().setCurrentAppVersion(Utils.getVersionCode(this));
            } else {
                UserHttpClient.getInstance().getUserCheck(ApplicationContext.context());
            }
            com.renmelio.common.fastread.doudou.common.util.Utils.chechNotch(this);
            initAd();
            AndroidSchedulers.mainThread().scheduleDirect(() -> { }, 3, TimeUnit.SECONDS);//延迟处理
            MMKVDefaultManager.getInstance().setAcceptPlayFlow(false);
        }
        MakeMoneyHttpClient.getInstance().appTasklist(ApplicationContext.context());//获取做任务列表
    }

    /**
     * Refreshes the ad configuration, then asks whether position "1" has an ad to decide between a
     * plain timeout and an ad fetch with a watchdog.
     */
    private void initAd() {
        ADConfigs.updateAdConfig();
        if (ADConfigs.showAD(String.valueOf(1)) == null) {
            if (mHandler != null) {
                // With no ad, MSG_GO_MAIN fires after mTimeOut (3500 ms); isAdCallbackFailure is
                // still true at that point, so handleMsg goes to the main screen.
                mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, mTimeOut);
            }
        } else {
            if (mHandler != null) {//设置看门狗
                // With an ad, the 6000 ms watchdog reaches handleMsg, which navigates only if no
                // ad callback has cleared isAdCallbackFailure.
                mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, FETCH_AD_TIME_OUT);
            }
            LogUtils.logi("pVUVAd", "广告位置：" + 101 + " 开始拉取广告");
            //加载广告
            AdUtils.fetchAdUtil(this, adContainer, null, 1, 0, 0, adListener);
        }
    }

    //------------------------------监听处理区------------------------------

    private AdSplashListener adListener = new SplashAdListener(this);

    /**
     * Routes server replies by tag; each branch casts the payload to the bean type it expects, so
     * a tag paired with another type would throw.
     */
    @Override
    public void onSuccessful(Object success, int tag, Map headers) {
        switch (tag) {
            case 50046:
                //检查用户类型
                VisitorUserIdBean bean = (VisitorUserIdBean) success;
                // A null bean skips storing user data, but umengInit and the preference query
                // still run.
                if (bean != null) {//保存接口返回的用户信息,这里只存，不刷新页面
                    // Stores the user id, login state, reading preference, new-user flag and
                    // registration channel before asking for the app config and saving user info.
                    // Only new users (is_new equal to 1) also request the free-ad config.
                    UserUtils.saveUserId(bean.getUser_id());
                    MMKVUserManager.getInstance().setLoginState(bean.getIslogin());
                    MMKVUserManager.getInstance().setLoginReadSex(bean.getPreference_id());
                    MMKVUserManager.getInstance().setIsNew(bean.getIs_new());
                    MMKVUserManager.getInstance().setRegisterChannelId(bean.getReg_channel_id());
                    UserHttpClient.getInstance().getServerAppConfig(this);
                    UserHttpClient.getInstance().saveMyUserInfo(this);
                    //新用户获取信息流广告章节和免广告配置
                    if (bean.getIs_new() == 1) {
                        UserHttpClient.getInstance().findUserPreferenceFreeAdConfig(this, getComp(), this);
                    }
                    ALiSLS.getInstance().user("2");
                }
                umengInit(ApplicationContext.context());
                UserHttpClient.getInstance().isSelectPreference(this, getComp(), this);
                break;
            case 50045:
                ChannelAndGenderResponseBean channelAndGenderResponseBean = (ChannelAndGenderResponseBean) success;
                // Preference not yet chosen (0): a jump target in the reply sets the reading
                // preference and opens MainActivity with its jump id and URL, and without a target
                // the user goes to SexPreferenceChoiceActivity. Any other value goes to the main
                // screen with the push payload.
                if (channelAndGenderResponseBean.getIs_select_preference() == 0) {
                    if (channelAndGenderResponseBean.getJump() != null) {//有单件值,单件收藏后的事件处理
                        MMKVUserManager.getInstance().setLoginReadSex(channelAndGenderResponseBean.getJump().getPreference_id());
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("jump_id", channelAndGenderResponseBean.getJump().getJump_id());
                        intent.putExtra("jump_url", channelAndGenderResponseBean.getJump().getJump_url());
                        startActivity(intent);
                        finish();
                    } else {//没有单件值,进入选择场景
                        Intent intent = new Intent(SplashScreenActivity.this, SexPreferenceChoiceActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    //进入首页
                    startMainActivity();
                }
                break;
            case 50048://用户偏好免广告配置
                UserFreeAdConfigResponseBean conifgBean = (UserFreeAdConfigResponseBean) success;
                // Stores the free-ad chapter count from the reply; onFail stores 0 for this same
                // tag.
                MMKVDefaultManager.getInstance().setNewUserFreeAdChapterNumber(conifgBean.getAdvertis_free());
                break;
        }
    }

    @Override
    public void onFail(String error, int tag, Map headers) {
        // A failed free-ad config request is not fatal: the count falls back to 0 and the splash
        // stays. Any other failed request leaves for the main screen.
        if (tag == 50048) {
            MMKVDefaultManager.getInstance().setNewUserFreeAdChapterNumber(0);
            return;
        }
        startMainActivity();
    }


    //---------------------------------初始化方法区----------------------------------

    final void next() {
        // Navigation needs canJump to be true already. Example: the ad closes while the activity
        // is paused, so canJump is false and becomes true; onResume then sees true and calls next
        // again, which navigates.
        if (canJump) {
            startMainActivity();
        } else {
            canJump = true;
        }
    }

    /**
     * 跳转到主页面
     */
    final void startMainActivity() {
        // Forwards the push payload when there is one, then finishes so that Back from
        // MainActivity does not return to the splash.
        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
        if (messageBean != null) {
            intent.putExtra("messageBean", messageBean);// 友盟推送
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // clickProtocol suppresses the jump triggered by resuming; afterwards canJump is set true,
        // so a later next() call navigates at once.
        if (canJump && !clickProtocol) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while in the background, so an ad close during that time only arms next()
        // instead of navigating.
        canJump = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so Activity's default key handling is
        // skipped for every key.
        return false;
    }

    @Override
    public void handleMsg(Message msg) {
        // Both timeouts post MSG_GO_MAIN; navigation happens only while no ad callback has cleared
        // isAdCallbackFailure.
        if (msg.what == MSG_GO_MAIN) {
            if (isAdCallbackFailure) {
                //展示广告超时，跳转到主页
                startMainActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清理
        if (listCompositeDisposable != null) {
            // Disposes the subscriptions handed to HTTP calls through getComp, so replies stop
            // reaching this destroyed screen.
            listCompositeDisposable.dispose();
        }
        // The ad views are released before the container reference is dropped.
        AdUtils.destroyAd(adContainer);
        adContainer = null;
        skipView = null;
        if (mTimer != null){
            mTimer.cancel();
        }
        if (mHandler != null) {
            // Removing every pending message keeps a queued MSG_GO_MAIN from firing after
            // destruction; the handler is then nulled, and initAd checks for that.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    //----------------------------------权限申请----------------------
    public void getPermissions() {
        LogUtils.loge("Permissions Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT + "  Build.VERSION.SDK_INT < 23:" + (Build.VERSION.SDK_INT < 23));
        // Below API 23 permissions are granted at install time, so SDK setup starts directly
        // without the helper.
        if (Build.VERSION.SDK_INT < 23) {
            initSdk(ApplicationContext.context());
            return;
        }
        mPermissionHelper = new AdSplashPermissionHelper(this);
        // Three models, for phone state, storage and location, each carrying a label, the
        // permission, an explanation, decline and grant button texts, and its request code.
        mPermissionHelper.setPermissionModels(new AdSplashPermissionHelper.PermissionModel[]{
                new AdSplashPermissionHelper.PermissionModel("电话",
                        Manifest.permission.READ_PHONE_STATE,
                        "保存您的小说阅读进度及收藏小说的功能，需要读取手机信息的权限。如果没有授权将无法提供此服务。",
                        "不使用服务", "去授权", READ_PHONE_STATE_CODE),
                new AdSplashPermissionHelper.PermissionModel("存储空间",
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "为了节省您的流量，我们需要读写您的存储卡，临时保存一些数据",
                        "不在乎流量", "去授权", WRITE_EXTERNAL_STORAGE_CODE),
                new AdSplashPermissionHelper.PermissionModel("定位",
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        "推荐适合您的内容以及领取任务收益将受地理位置影响。",
                        "不需要推荐", "去授权", ACCESS_FINE_LOCATION_CODE)
        });

        mPermissionHelper.isAllRequestedPermissionGranted();
        // The listener is set before applyPermissions so the helper's callbacks, ending in
        // onAfterApplyAllPermission, reach ApplyPermissionListener.
        mPermissionHelper.setOnApplyPermissionListener(new ApplyPermissionListener(this));
        mPermissionHelper.applyPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0) {
            switch (permissions[0]) {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    break;
                default:
                    break;
            }
        }
        // The helper receives every result; mPermissionHelper exists only after getPermissions has
        // run on API 23 or later.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the helper, including the return from the settings page that
        // ApplyPermissionListener opens with request code 0.
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lazily creates the shared disposable container, so onDestroy has something to dispose only
     * if a request used it.
     */
    private ListCompositeDisposable getComp() {
        if (listCompositeDisposable == null) {
            listCompositeDisposable = new ListCompositeDisposable();
        }
        return listCompositeDisposable;
    }

    /**
     * Initializes SDKs in order: Umeng analytics and push, the ad networks, then WeChat. It
     * reaches initData either at once or after the device-ID fetch.
     */
    final void initSdk(ApplicationContext applicationContext) {
        // On a first launch Umeng is not set up here; the 50046 branch of onSuccessful also calls
        // umengInit.
        if (!MMKVDefaultManager.getInstance().isFirstLaunchApp()) {
            umengInit(applicationContext);
        }

        //穿山甲广告初始化
        TTAdManagerHolder.getInstance(applicationContext);
        //百度联盟初始化
        initBaiduAd(applicationContext);
        //初始化华为SDK
        initHuaWeiAd(applicationContext);
        //初始化bxmsdk
        initBxm(applicationContext);
        //微信id
        IWXAPI wxapi = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WX_APP_ID");
        wxapi.registerApp("YOUR_WX_APP_ID");

        //android10 获取获取设备信息
        if (MMKVDefaultManager.getInstance().getPhoneDeviceId().isEmpty()) {
            // With no stored device ID on API 29 or later, the device-ID library is initialized
            // once and initData runs from the MiitHelper callback on the UI thread. Every other
            // case runs initData immediately.
            if (Build.VERSION.SDK_INT > 28 && !sInitJLibrary) {
                try {
                    JLibrary.InitEntry(applicationContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MiitHelper miitHelper = new MiitHelper((ids) ->
                        runOnUiThread(new InitRunnable(this)));
                miitHelper.getDeviceIds(applicationContext);
                sInitJLibrary = true;
            } else {
                initData();
            }
        } else {
            initData();
        }
    }

    /**
     * Sets up Umeng analytics and push with keys from string resources, registers the vendor push
     * channels, and routes push payloads to EventBus. Any Throwable is swallowed, so a push setup
     * failure does not stop the splash flow.
     */
    private static void umengInit(Application application) {
        /**
         * 初始化common库
         * 参数1:上下文，必须的参数，不能为空
         * 参数2:【友盟+】 AppKey
         * 参数3:【友盟+】 Channel 渠道名称
         * 参数4:设备类型，必须参数，传参数为UMConfigure.DEVICE_TYPE_PHONE则表示手机；传参数为UMConfigure.DEVICE_TYPE_BOX则表示盒子；默认为手机
         * 参数5:Push推送业务的secret
         */
        try {
            if (application != null && application.getResources() != null) {
                String key = application.getResources().getString(R.string.umeng_app_key);
                String messageSecret = application.getResources().getString(R.string.umeng_message_secret);
                String channelId = MMKVUserManager.getInstance().getRegisterChannelId();
                // The analytics channel is "doudou_new_" plus the registered channel id, or plus
                // the app's channel info when none is stored. For example, a stored id of 7 gives
                // doudou_new_7.
                if (channelId.isEmpty()) {
                    UMConfigure.init(application, key, "doudou_new_" + ApplicationContext.context().getChannelInfo(), UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
                } else {
                    UMConfigure.init(application, key, "doudou_new_" + channelId, UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
                }
                //设置页面采集模式
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                PushAgent mPushAgent = PushAgent.getInstance(application);
                mPushAgent.register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        //注册成功会返回device token
                        LogUtils.loge("umeng_push", "注册成功 deviceToken:" + deviceToken + "  ");
                        // Saves the device token returned by a successful push registration.
                        UserUtils.saveUmDeviceToken(deviceToken);
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        LogUtils.loge("umeng_push", "注册失败 s:" + s + " s1:" + s1);
                    }
                });
                //小米通道初始化
                MiPushRegistar.register(application, application.getResources().getString(R.string.xiaomi_push_appid), application.getResources().getString(R.string.xiaomi_push_appkey));
                //华为通道初始化
                HuaWeiRegister.register(application);
                //魅族通道初始化
                MeizuRegister.register(application, application.getResources().getString(R.string.meizu_push_appid), application.getResources().getString(R.string.meizu_push_appkey));
                //OPPO通道初始化
                OppoRegister.register(application, application.getResources().getString(R.string.oppo_push_appkey), application.getResources().getString(R.string.oppo_push_appsecret));
                //vivo通道初始化
                VivoRegister.register(application);

                //处理透传消息
                mPushAgent.setMessageHandler(new UmengMessageHandler() {
                    /**
                     * 处理自定义消息
                     * @param context 上下文
                     * @param msg 消息内容
                     */
                    @Override
                    public void dealWithCustomMessage(final Context context, final UMessage msg) {
                        LogUtils.logd("umeng_push", "收到友盟推送的静默消息");
                        LogUtils.logd("umeng_push", msg.custom);
                        // The custom field is parsed as JSON into a MessageBean and posted to
                        // EventBus subscribers.
                        MessageBean messageBean = new Gson().fromJson(msg.custom, MessageBean.class);
                        EventBus.getDefault().post(messageBean);
                    }
                });


                //定义通知栏打开处理行为
                mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                    /**
                     * 自定义消息的点击行为
                     * @param context 上下文
                     * @param msg 消息内容
                     */
                    @Override
                    public void dealWithCustomAction(Context context, UMessage msg) {
                        LogUtils.logd("umeng_pushClick", msg.custom);
                        // A notification click with a custom action takes the same
                        // JSON-to-EventBus path as a silent message.
                        MessageBean messageBean = new Gson().fromJson(msg.custom, MessageBean.class);
                        EventBus.getDefault().post(messageBean);
                    }
                });
                //设置通知声音、震动提醒策略
                mPushAgent.setNotificationPlaySound(0);
            }
        } catch (Throwable ignore) {
        }
    }


    /**
     * Configures the Baidu ad SDK with the app name and app id from resources, initializes it,
     * then lets it read the device ID, location and storage.
     */
    private void initBaiduAd(ApplicationContext applicationContext) {
        BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                .setAppName(applicationContext.getResources().getString(R.string.app_name))
                .setAppsid(applicationContext.getResources().getString(R.string.baidu_ad_app_id)).build(SplashScreenActivity.this);  //appsid 由百青藤数字联盟平台获取
        bdAdConfig.init();

        //允许sdk读取设备ID
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        //允许sdk读取位置信息
        MobadsPermissionSettings.setPermissionLocation(true);
        //允许sdk访问存储
        MobadsPermissionSettings.setPermissionStorage(true);
    }

    private void initHuaWeiAd(ApplicationContext applicationContext) {
        HwAds.init(applicationContext);
    }

    /**
     * Applies the app-wide ad config, initializes the manager with the bxm app id from resources,
     * and binds the current user id.
     */
    private void initBxm(ApplicationContext applicationContext) {

        //设置广告的配置
        BDAdvanceConfig.getInstance().setAppName("豆豆免费小说").setDebug(true).enableAudit(false);

        BDManager.getStance().init(applicationContext,applicationContext.getResources().getString(R.string.bxm_app_id));
        // The user id is read before initData sends its requests, so it is whatever UserUtils
        // already holds at this point.
        BDManager.getStance().bindUserData(applicationContext,applicationContext.getResources().getString(R.string.bxm_app_id),UserUtils.getUserId());

    }

}
