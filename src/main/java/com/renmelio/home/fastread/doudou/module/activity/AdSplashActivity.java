/*
 * Runs the launch screen and decides when to leave it, and for which screen: the main page, a page
 * URL from the server, or the preference-choice screen. onCreate reads deep-link parameters and
 * calls SplashStarter. requestPermissions leads to initServices, which starts analytics and
 * services and may call tryShowAd to fetch the splash ad. Every route to the main page goes
 * through enterMainPage. It is reached from the skip button, from a delayed handler message with
 * what 1 while splashWaiting is still true, from an ad load failure, or from an ad close once the
 * resumed flag allows it. A main-thread BindDeviceEvent sends a one-time preference request, and
 * its answer, kept in the "launch_config" preferences, picks the next screen.
 */
package com.renmelio.home.fastread.doudou.module.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.SplashAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.utils.KuaiyouAdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.WeakHandler;
import com.renmelio.common.fastread.doudou.common.business.event.BindDeviceEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMessageService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.hotfix.PatchUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.OSUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.home.fastread.doudou.R;
import com.renmelio.home.fastread.doudou.module.activity.model.SexPreferenceResponse;
import com.renmelio.home.fastread.doudou.module.activity.request.SexPreferenceRequest;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sjj.alog.Log;

/**
 * 开屏页
 */

public class AdSplashActivity extends FragmentActivity implements SplashAdListener, WeakHandler.IHandler {


    /**
     * Container the splash ad is drawn into; AdUtils.fetchAdUtil and AdUtils.destroyAd receive it.
     */
    private ViewGroup splashContainer;
    private TextView skipView;
    private Timer adTimer;
    /**
     * Flag read by jumpIfResumed. onResume sets it, onPause clears it, and onJump may overwrite it
     * 500 ms after the ad code reports.
     */
    public boolean resumed = false;
    /**
     * While this is false, each onResume after the first calls jumpIfResumed.
     */
    public boolean jumpDone = false;

    public static int splashDelay = 9;

    private WeakHandler handler = new WeakHandler(this);
    /**
     * Stays true until an ad or placeholder callback answers. While it is true, the delayed what-1
     * message from scheduleJump or fetchAd leaves the page; once an ad has loaded, that timeout no
     * longer cuts it short.
     */
    private boolean splashWaiting = true;
    /**
     * Delay used by scheduleJump. The preference callback sets it to 0 so that its fallback jump
     * happens at once.
     */
    private int delayMillis = 2500;

    private long earliestJumpTime = 0;
    protected LoadingDialog loadingDialog;
    SharedPreferences launchConfigPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setTag("splash_page");
        }
        // The theme must be set before super.onCreate so that it applies when the window is built.
        setTheme(R.style.splashNull);
        super.onCreate(savedInstanceState);

        // A second launch on top of an existing task closes straight away unless it carries
        // deep-link data, which still has to be routed.
        if (!isTaskRoot() && getIntent().getData() == null) {
            finish();
            return;
        }

        // jumpUrl and origin must be filled before initAdConfig or jumpToMainPage read them.
        parseDeepLink();

        launchConfigPrefs = Xutils.getContext().getSharedPreferences(
                "launch_config", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_start_layout);
        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        // Registration is needed for handleBindDeviceEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);

        skipView.setOnClickListener(v -> onSkipClicked(v));

        SplashStarter.start(this);

        earliestJumpTime = System.currentTimeMillis() + 1500;

    }

    private void onSkipClicked(View view) {
        enterMainPage();
    }

    /**
     * Each path first initialises the Kuaiyou ad code. With no network or no user id, the page
     * only waits delayMillis. Otherwise the ad config is refreshed, and position 101 is fetched
     * only if ADConfigs reports an ad for it; if not, the page again just waits.
     */
    private void tryShowAd() {

        KuaiyouAdUtils.init();

        if (!NetUtils.isNetworkAvailable(this)) {
            scheduleJump();
            return;
        }

        if (!TextUtils.isEmpty(UserUtils.getUserId())) {
            initAdConfig();
            boolean hasAd = ADConfigs.showAD(String.valueOf(101)) != null;
            if (!hasAd) {
                LogUtil.logd("pVUVAd", "广告位置：101 没有广告");
                scheduleJump();
            } else {
                fetchAd();
            }
        } else {
            scheduleJump();
        }

    }

    /**
     * Integer.parseInt throws NumberFormatException if the app-id string resource is not numeric.
     * The unique user id is set only when a user id exists.
     */
    private void initAnalytics() {
        TeaAgent.init(TeaConfigBuilder.create(Xutils.getContext())
                .setAid(Integer.parseInt(getString(R.string.toutiao_app_id)))
                .setAppName(getString(R.string.toutiao_app_name))
                .setChannel(UserUtils.getChannelId())
                .createTeaConfig());

        TeaAgent.setDebug(false);
        String userId = UserUtils.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            TeaAgent.setUserUniqueID(userId);
        }
    }

    /**
     * Posts what 1 after delayMillis, 2500 ms by default. handleMsg acts on it only while
     * splashWaiting is true. After onDestroy the handler is null, so this does nothing.
     */
    private void scheduleJump() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, delayMillis);
        }
    }

    /**
     * Posts a 6000 ms what-1 timeout before the request, so if no ad callback clears splashWaiting
     * within 6 s, handleMsg leaves the page. This activity receives the ad callbacks.
     */
    private void fetchAd() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 6000);
        }
        LogUtil.logi("pVUVAd", "广告位置：101 开始拉取广告");
        AdUtils.fetchAdUtil(this, splashContainer,
                skipView, 101, 0, 0, this);
    }


    private void onAdReady() {

    }


    long timeStamp = 0;

    /**
     * Shared exit: start the main route, apply the slide animation (it must follow the start),
     * then close the splash.
     */
    private void enterMainPage() {
        LogUtil.logd("wcy##", "enter main page");
        jumpToMainPage(this);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }


    /**
     * A jump_url taken from the deep link is forwarded to the main route under the key
     * deeplink_jump_url. If the router finds no matching activity, AppMainActivity is started
     * directly instead.
     */
    public void jumpToMainPage(Context context) {
        String baseUrl = "client://renmelio/main";
        if (!TextUtils.isEmpty(jumpUrl)) {
            Map<String, String> jumpParams = new HashMap<String, String>();
            jumpParams.put("deeplink_jump_url", jumpUrl);
            baseUrl = Utils.linkUrl("client://renmelio/main", jumpParams);
        }
        try {
            UrlRouter.from(context).jump(baseUrl);
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(this, AppMainActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // The first onResume does nothing here because resumed is still false. On a later return,
        // resumed is true only if onJump set it after onPause. In that case the page is left;
        // otherwise jumpIfResumed just marks the flag.
        if (resumed && !jumpDone) {
            jumpIfResumed();
        }

        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Removing the handler's messages stops a pending what-1 from firing after destruction.
     * Nulling the handler turns later scheduleJump and fetchAd calls into no-ops. The timer
     * cancelled here is the one passed in through onFastADClosed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashContainer != null) {
            splashContainer = null;
        }

        if (skipView != null) {
            skipView = null;
        }

        if (null != adTimer) {
            adTimer.cancel();
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        EventBus.getDefault().unregister(this);
        AdUtils.destroyAd(splashContainer);
    }

    @Override
    public void isShowSkipView(boolean showSkipView) {
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onBackAd(Object ad) {
    }


    /**
     * Clearing splashWaiting keeps the 6 s timeout from interrupting a shown ad; the two calls
     * record statistics.
     */
    @Override
    public void onAdLoadSucceeded(View adView) {
        splashWaiting = false;
        onAdReady();
        AdPresenter.pvuvStaticsByString(R.string.QDDK, getResources().getString(R.string.QDDKGG1), "");
        AdPresenter.pvuvStatics(R.string.QDDKGG1);
    }

    /**
     * splashWaiting is cleared whether or not the placeholder succeeded; statistics are recorded
     * only on success.
     */
    @Override
    public void onSplashHolder(boolean success) {

        splashWaiting = false;
        if (success) {
            AdPresenter.pvuvStaticsByString(R.string.QDDK, getResources().getString(R.string.QDDKMR), "");
            AdPresenter.pvuvStatics(R.string.QDDKMR);
            onAdReady();
        }
    }

    @Override
    public void onAdClicked() {
        AdPresenter.pvuvStaticsByString(R.string.QDDK, getResources().getString(R.string.QDDKGG2), "");
        AdPresenter.pvuvStatics(R.string.QDDKGG2);
    }

    /**
     * Leaves at once instead of waiting for the timeout, and hides the skip view first.
     */
    @Override
    public void onAdLoadFailed() {
        splashWaiting = false;
        DisplayUtils.gone(skipView);
        enterMainPage();
    }

    /**
     * Goes through jumpIfResumed, so a close while the page is in the background does not start
     * the main page straight away.
     */
    @Override
    public void onADClosed() {
        jumpIfResumed();
    }

    /**
     * Runs on the main-thread scheduler 500 ms later, so the ad code's value replaces whatever
     * onResume or onPause set in the meantime.
     */
    @Override
    public void onJump(boolean resumed) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> AdSplashActivity.this.setResumed(resumed), 500, TimeUnit.MILLISECONDS);
    }

    private void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * Two-step gate. If resumed is false, the first call only sets it to true, and the next call
     * enters the main page.
     */
    private void jumpIfResumed() {
        if (resumed) {
            enterMainPage();
        } else {
            resumed = true;
        }
    }

    /**
     * showAd comes from the callers: true if the jump flag is already set or a user id exists.
     * Without a ConfigService the ad path is tried anyway. Otherwise this method starts neither an
     * ad nor a jump.
     */
    private void initServices(boolean showAd) {
        Utils.chechNotch(this);
        if (ARouter.getInstance().navigation(ConfigService.class) != null) {
            ARouter.getInstance().navigation(ConfigService.class).registerIdByDevice();
        }
        initAnalytics();
        if (showAd || ARouter.getInstance().navigation(ConfigService.class) == null) {
            tryShowAd();
        }

        // The patch check is delayed 3 s on the main thread.
        AndroidSchedulers.mainThread().scheduleDirect(() -> checkPatch(), 3, TimeUnit.SECONDS);
        // 初始化消息通道
        if (ARouter.getInstance().navigation(IMessageService.class) != null) {
            ARouter.getInstance().navigation(IMessageService.class).initConfig();
        }

        MMKVDefaultManager.getInstance().setAcceptPlayFlow(false);
    }

    private static void checkPatch() {
        PatchUtils.checkPatch();
    }

    private PermissionHelper2 permissionHelper;

    /**
     * Below API 23, runtime permissions do not apply, so the flow goes straight to initServices.
     * Otherwise three permissions are requested, with request codes 18, 19 and 20, and the
     * listener continues the start-up.
     */
    public void requestPermissions() {
        Log.e("Permissions Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT + "  Build.VERSION.SDK_INT < 23:" + (Build.VERSION.SDK_INT < 23));
        if (Build.VERSION.SDK_INT < 23) {
            initServices(isJumpConfigured() || !TextUtils.isEmpty(UserUtils.getUserId()));
        } else {
            permissionHelper = new PermissionHelper2(this);
            ArrayList<PermissionHelper2.PermissionItem> items = new ArrayList<>();
            items.add(new PermissionHelper2.PermissionItem("电话", Manifest.permission.READ_PHONE_STATE,
                    "\u4fdd\u5b58\u60a8\u7684\u5c0f\u8bf4\u9605\u8bfb\u8fdb\u5ea6\u53ca\u6536\u85cf\u5c0f\u8bf4\u7684\u529f\u80fd\uff0c\u9700\u8981\u8bfb\u53d6\u624b\u673a\u4fe1\u606f\u7684\u6743\u9650\u3002\u5982\u679c\u6ca1\u6709\u6388\u6743\u5c06\u65e0\u6cd5\u63d0\u4f9b\u6b64\u670d\u52a1\u3002",
                    "不使用服务", "去授权", 18));
            items.add(new PermissionHelper2.PermissionItem("存储空间", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "\u4e3a\u4e86\u8282\u7701\u60a8\u7684\u6d41\u91cf\uff0c\u6211\u4eec\u9700\u8981\u8bfb\u5199\u60a8\u7684\u5b58\u50a8\u5361\uff0c\u4e34\u65f6\u4fdd\u5b58\u4e00\u4e9b\u6570\u636e",
                    "不在乎流量", "去授权", 19));
            items.add(new PermissionHelper2.PermissionItem("定位", Manifest.permission.ACCESS_FINE_LOCATION,
                    "\u63a8\u8350\u9002\u5408\u60a8\u7684\u5185\u5bb9\u4ee5\u53ca\u9886\u53d6\u4efb\u52a1\u6536\u76ca\u5c06\u53d7\u5730\u7406\u4f4d\u7f6e\u5f71\u54cd\u3002",
                    "不需要推荐", "去授权", 20));
            permissionHelper.setPermissions(items.toArray(new PermissionHelper2.PermissionItem[items.size()]));

            // Read before the request, so statistics can tell a user who was prompted from one who
            // had already granted everything.
            boolean allGrant = permissionHelper.isAllGranted();
            permissionHelper.setOnApplyPermissionListener(new PermissionHelper2.PermissionListener() {

                // On MIUI at API 19+, if MIUI's own phone-state check fails, a dialog offers the
                // settings page or exit, and start-up stops there.
                @Override
                public void onPermissionGranted() {
                    //miui 增加权限设置
                    if (OSUtils.isMIUI() && Build.VERSION.SDK_INT >= 19 && !OSUtils.isMIUReadPhoneStateAuthorized(AdSplashActivity.this)) {
                        new AlertDialog.Builder(AdSplashActivity.this).
                                setMessage("\u6253\u5f00\u5e94\u7528\u7a0b\u5e8f\u9700\u8981\u7535\u8bdd\u3001\u5b9a\u4f4d\u548c\u5b58\u50a8\u7a7a\u95f4\u6743\u9650\uff0c\u65b9\u4fbf\u6807\u8bc6\u8eab\u4efd\u548c\u5b58\u50a8\u7528\u6236\u6570\u636e\uff0c\u8bf7\u8fdb\u5165\u8bbe\u7f6e\u9875\u9762\u6388\u4e88\u6743\u9650\u3002").
                                setPositiveButton("确定", (dialog, which) -> openAppSettings(dialog, which)).
                                setNegativeButton("取消", (dialog, which) -> exitApp(dialog, which)).show();
                        return;
                    }
                    if (!allGrant) {
                        AdPresenter.pvuvStaticsByString("qdsqtc_enter_user");
                    }
                    initServices(isJumpConfigured() || !TextUtils.isEmpty(UserUtils.getUserId()));
                }

                // Opens this package's system details screen; the return arrives in
                // onActivityResult with request code 0. If no such screen exists, the splash
                // closes.
                private void openAppSettings(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    try {
                        startActivityForResult(intent, 0);
                    } catch (ActivityNotFoundException e) {
                        finish();
                    }
                }

                private void exitApp(DialogInterface dialog, int which) {
                    finish();
                }

                @Override
                public void onPermissionRequestDone(int requestCode) {
                }

                // Declining continues start-up the same way as granting, just without the MIUI
                // check.
                @Override
                public void onPermissionSkipped() {
                    initServices(isJumpConfigured() || !TextUtils.isEmpty(UserUtils.getUserId()));

                }
            });
            if (!allGrant) {
                AdPresenter.pvuvStaticsByString("qdsqtc_need_user");
            }

            permissionHelper.applyPermissions();
        }
    }

    /**
     * Only the first permission in the result is recorded: its statistic key gets suffix "1" if
     * granted or "2" if denied. For example, storage granted gives the QDSQCC text plus "1". This
     * relies on permissionHelper having been created by requestPermissions on API 23+.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissions.length > 0) {
            switch (permissions[0]) {
                case Manifest.permission.READ_PHONE_STATE:
                    AdPresenter.pvuvStaticsByString(R.string.QDSQ, getResources().getString(R.string.QDSQSJ) + (grantResults[0] == PackageManager.PERMISSION_GRANTED ? "1" : "2"), "");
                    AdPresenter.pvuvStaticsByString(getResources().getString(R.string.QDSQSJ) + (grantResults[0] == PackageManager.PERMISSION_GRANTED ? "1" : "2"));
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    AdPresenter.pvuvStaticsByString(R.string.QDSQ, getResources().getString(R.string.QDSQCC) + (grantResults[0] == PackageManager.PERMISSION_GRANTED ? "1" : "2"), "");
                    AdPresenter.pvuvStaticsByString(getResources().getString(R.string.QDSQCC) + (grantResults[0] == PackageManager.PERMISSION_GRANTED ? "1" : "2"));
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    AdPresenter.pvuvStaticsByString(R.string.QDSQ, getResources().getString(R.string.QDSQWZ) + (grantResults[0] == PackageManager.PERMISSION_GRANTED ? "1" : "2"), "");
                    AdPresenter.pvuvStaticsByString(getResources().getString(R.string.QDSQWZ) + (grantResults[0] == PackageManager.PERMISSION_GRANTED ? "1" : "2"));
                    break;
            }
        }
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the return from the settings screen to the helper so it can check the permissions
        // again.
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFastADClosed(Timer countDownTimer) {
        // Kept so onDestroy can cancel it.
        adTimer = countDownTimer;
    }

    @Override
    public void handleMsg(Message msg) {
        // what 1 is the only message posted. Once an ad or placeholder has answered, it is
        // ignored.
        if (msg.what == 1 && splashWaiting) {
            enterMainPage();
        }
    }

    /**
     * The dialog is created once with the first message; later calls reuse it and ignore a new
     * message.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, message);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The empty body, with no super call, means the back key never closes the splash.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Opaque URIs have no query, and Uri.getQueryParameterNames throws for them, hence the early
     * return. For a query jump_url=a&origin=b, jumpUrl becomes "a" and origin "b"; other names are
     * ignored, and a repeated name yields its first value.
     */
    private void parseDeepLink() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }
        if (uri.isOpaque()) {
            return;
        }

        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null && queryParameterNames.size() > 0) {
            for (String queryParameterName : queryParameterNames) {
                if (!TextUtils.isEmpty(queryParameterName) && TextUtils.equals("jump_url", queryParameterName)) {
                    jumpUrl = uri.getQueryParameter(queryParameterName);
                } else if (!TextUtils.isEmpty(queryParameterName) && TextUtils.equals("origin", queryParameterName)) {
                    origin = uri.getQueryParameter(queryParameterName);
                }
            }
        }
    }

    /**
     * Defaults to false. It becomes true only once a preference response has been handled, even a
     * null one.
     */
    private boolean isJumpConfigured() {
        return launchConfigPrefs.getBoolean("jump_config_info", false);
    }

    private void setJumpConfigured(boolean configured) {
        // commit writes synchronously, so the flag is stored before navigation; markLaunched uses
        // the asynchronous apply instead.
        launchConfigPrefs.edit().putBoolean("jump_config_info", configured).commit();
    }

    private String jumpUrl, origin;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindDeviceEvent(BindDeviceEvent event) {
        // When the flag is already set, the preference request is skipped and only the delayed
        // jump is posted.
        if (isJumpConfigured()) {
            scheduleJump();
            return;
        }
        Utils.chechNotch(this);
        showLoading("");
        new SexPreferenceRequest(null).fetch(new INetCommCallback() {
            @Override
            public void onResponse(Object o) {
                handleResponse((SexPreferenceResponse) o);
            }

            public void handleResponse(SexPreferenceResponse sexPreferenceResponse) {
                dismissLoading();
                setJumpConfigured(true);
                if (sexPreferenceResponse == null) {
                    jumpToMainPage(AdSplashActivity.this);
                } else {
                    LogUtil.logd("wcy##", "choice_sex_preference:" + sexPreferenceResponse.choiceSexPreference + " url:" + sexPreferenceResponse.url);
                    // True when the server's value is "0".
                    boolean choiced = TextUtils.equals(sexPreferenceResponse.choiceSexPreference, "0");
                    // A non-empty URL refreshes the ad config. On the first launch only that page
                    // opens, and the first-launch flag is cleared; on later launches the main page
                    // opens first and the URL page opens over it.
                    if (!TextUtils.isEmpty(sexPreferenceResponse.url)) {
                        ADConfigs.updateAdConfig();

                        if (isFirstLaunch()) {
                            UrlRouter.from(AdSplashActivity.this).jump(sexPreferenceResponse.url);
                            markLaunched();
                            finish();
                        } else {
                            jumpToMainPage(AdSplashActivity.this);
                            UrlRouter.from(AdSplashActivity.this).jump(sexPreferenceResponse.url);
                            finish();
                        }

                    } else if (!choiced) {
                        delayMillis = 0;
                        tryShowAd();
                    } else {
                        // Value "0" finishes the splash and opens the preference-choice screen,
                        // passing on jumpUrl.
                        finish();
                        SexPreferenceChoiceActivity.start(AdSplashActivity.this, jumpUrl);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.logd("wcy", "err" + message);
                dismissLoading();
                finish();
                SexPreferenceChoiceActivity.start(AdSplashActivity.this, jumpUrl);
            }
        });

    }

    private boolean isFirstLaunch() {
        // Defaults to true until markLaunched has written false.
        return launchConfigPrefs.getBoolean("app_first_launch", true);
    }

    private void markLaunched() {
        launchConfigPrefs.edit().putBoolean("app_first_launch", false).apply();
    }

    private void initAdConfig() {
        // An origin from the deep link is passed with true; otherwise the default update runs.
        if (!TextUtils.isEmpty(origin)) {
            ADConfigs.updateAdConfig(origin, true);
        } else {
            ADConfigs.updateAdConfig();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
