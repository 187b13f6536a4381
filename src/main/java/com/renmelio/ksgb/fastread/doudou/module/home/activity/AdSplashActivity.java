/*
 * Runs the splash screen: it shows a logo and asks for runtime permissions. It then calls
 * BindHelper and PaymentVersion, loads a splash ad and sends the pVUVLaunchApp request before
 * moving to the main activity. Control runs from onCreate to getPermissions, then to the startup
 * steps, either at once or after the permission helper finishes. initAd hands this activity to
 * AdUtils as the listener whose callbacks drive the exit. The canJump flag, shared by the
 * lifecycle methods and next, makes an ad that closes while the screen is paused wait until
 * onResume to jump. Every exit goes through doJump, which also cancels any pending fallback jump.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.doudou.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.LocationUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.PermissionHelper;
import com.renmelio.ksgb.fastread.doudou.module.ad.AdUtils;
import com.renmelio.ksgb.fastread.doudou.module.ad.SplashAdListener;
import com.renmelio.ksgb.fastread.doudou.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.doudou.module.home.retrofit.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.module.home.retrofit.ADsService;
import com.renmelio.ksgb.fastread.module.home.retrofit.DynamicSimpleRetrofit;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.module.home.retrofit.PaymentVersion;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.Timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdSplashActivity extends AppCompatActivity implements SplashAdListener {
    public static final int READ_PHONE_STATE_CODE = 18;
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 19;
    public static final int ACCESS_FINE_LOCATION_CODE = 20;

    private TextView skipView;
    private ImageView splashHolder;
    private ViewGroup adContainer;

    /**
     * Cleared by onPause and set by onResume; next reads it to choose between jumping now and
     * deferring the jump to onResume.
     */
    public boolean canJump = false;
    /**
     * Timer handed over by onFastADClosed, kept only so onStop and onDestroy can cancel it.
     */
    private Timer mTimer;
    /**
     * Carries the delayed fallback jump from noAdDoJump. It is cleared before every jump and on
     * destroy, so a queued post cannot start the main activity again.
     */
    private final Handler mJumpHandler = new Handler();
    public static final String SPLASH_KEY = "dynamic";

    @BindView(R.id.app_logo)
    ImageView appLogo;

    InMobiNative mInMobiSplash;
    private PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_5000001);
        ButterKnife.bind(this);
        adContainer = (FrameLayout) findViewById(R.id.adContainer);
        adContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        // A result of 0 means no matching channel logo resource exists, so the default splash logo
        // is shown.
        int appLogoRes = getPartnerImgResource();
        if (appLogoRes != 0) {
            appLogo.setImageResource(appLogoRes);
        } else {
            appLogo.setImageResource(R.mipmap.ic_splash_logo);
        }
        getPermissions();
        // Skipping jumps at once, regardless of ad state or canJump.
        findViewById(R.id.skip_layout).setOnClickListener(view -> {
            doJump();
        });
    }

    private void initAd() {
        // Without a network no ad is tried; the screen still leaves after the fallback delay.
        if (!NetUtils.isNetworkAvailable(AdSplashActivity.this)) {
            noAdDoJump();
            return;
        }
        ADConfigs.updateAdConfig();/* 更新广告配置 */
        // Any value other than "1" is sent to the ad SDK as female.
        if (SettingManager.getInstance().getSelectSex().equals("1")) {
            InMobiSdk.setGender(InMobiSdk.Gender.MALE);
        } else {
            InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
        }
        // Location is optional; the ad request goes ahead without it.
        Location location = LocationUtils.getLocation(AdSplashActivity.this);
        if (location != null) {
            // 设定地理位置
            Log.i("Location", "Latitude:  " + location.getLatitude() + "Longitude: " + location.getLongitude());
            InMobiSdk.setLocation(location);
        }
        // When showAD returns null for "1", no ad is fetched and the delayed fallback jump is
        // used.
        if (ADConfigs.showAD(String.valueOf(1)) == null) {
            noAdDoJump();
            return;
        }
        // From here the ad callbacks below decide when the screen closes. A load failure falls
        // back to the delayed jump, and a close calls next.
        AdUtils.fetchAdUtil(AdSplashActivity.this, adContainer, skipView, 1, 0, 0, this);
    }

    private void noAdDoJump() {
        // Leaves after 2500 ms unless doJump runs first and clears this post.
        mJumpHandler.postDelayed(() -> {
            doJump();
        }, 2500);
    }

    private void doJump() {
        // Removing pending posts first keeps a queued fallback jump from starting the main
        // activity a second time.
        mJumpHandler.removeCallbacksAndMessages(null);
        getDynamicOperInfo();
    }

    private void getDynamicOperInfo() {
        JumpConfig.startMainActivity(this);
        // The transition override must follow the start call to apply to it. finish keeps the
        // splash out of the back stack.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    private void checkIsFreeVersion() {
        if (!NetUtils.isNetworkAvailable(this)) return;
        PaymentVersion paymentVersion = new PaymentVersion(this);
        paymentVersion.checkIsFreeVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // On the first resume canJump is false, so this only arms it. Later, canJump is true here
        // only when an ad closed while paused and next set it, so the deferred jump happens now.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An ad that closes while paused now only re-arms canJump, which defers the jump to
        // onResume.
        canJump = false;
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a queued fallback jump from starting the main activity after this screen is gone.
        mJumpHandler.removeCallbacksAndMessages(null);
        adContainer = null;
        skipView = null;
        // Ends every request composed with asyncRequest, since takeUntil completes them on this
        // emission.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Releases the native ad kept by onBackAd.
        if (mInMobiSplash != null) {
            mInMobiSplash.destroy();
            mInMobiSplash = null;
        }
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds to whole seconds. For example, 4600 ms gives 4.6 and is shown as 5, while 400 ms
        // is shown as 0.
        skipView.setText(String.format(getString(R.string.ad_click_to_skip), Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onFastADClosed(@NotNull Timer mTimer) {
        this.mTimer = mTimer;
    }

    @Override
    public void onAdLoadSucceeded(@Nullable View view) {
        // INVISIBLE hides the placeholder but keeps its layout space.
        splashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAdLoadFailed() {
        noAdDoJump();
    }

    @Override
    public void onADClosed() {
        // Jumps now if in the foreground; otherwise waits for onResume.
        next();
    }

    @Override
    public void onBackAd(@NotNull Object ad) {
        // Only native ads are kept for release on destroy; other ad objects are ignored.
        if (ad instanceof InMobiNative) {
            mInMobiSplash = (InMobiNative) ad;
        }
    }

    private void next() {
        // Both branches leave canJump true, so after a deferred call the next onResume performs
        // the jump.
        if (canJump) {
            doJump();
        } else {
            canJump = true;
        }
    }

    /**
     * 开屏页忽略返回键
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Lifecycle event stream: onDestroy emits on it, and asyncRequest ends its requests on any
     * item it emits.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    /**
     * 获取渠道包相应的Logo图片资源
     */
    public int getPartnerImgResource() {
        // Trace: lastIndexOf(".png") gives 16 and the substring is "channel_logo_url".
        // getIdentifier returns 0 when no mipmap by that name exists.
        String imgFullName = "channel_logo_url.png";
        if (!TextUtils.isEmpty(imgFullName) && (imgFullName.contains(".png") || imgFullName.contains(".jpg"))) {
            int suffixIndex = imgFullName.lastIndexOf(".png");
            // A .jpg suffix is searched for only when .png is absent from the name.
            if (suffixIndex == -1) {
                suffixIndex = imgFullName.lastIndexOf(".jpg");
            }
            if (suffixIndex > -1) {
                String imgName = imgFullName.substring(0, suffixIndex);
                int resID = getResources().getIdentifier(imgName, "mipmap", getPackageName());
                return resID;
            }
        }
        return 0;
    }

    private void getPermissions() {
        // Below Android 6.0, permissions are granted at install time, so the four startup steps
        // run at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BindHelper.regiserByDeviceId();
            checkIsFreeVersion();
            initAd();
            pVUVLaunchApp();
            return;
        }
        mPermissionHelper = new PermissionHelper(this);
        // Each model pairs a display name and rationale text with a permission and the request
        // code that identifies its result.
        mPermissionHelper.setPermissionModels(new PermissionHelper.PermissionModel[]{
                new PermissionHelper.PermissionModel("电话", "android.permission.READ_PHONE_STATE",
                        "我们需要读取手机信息的权限来标识您的身份", READ_PHONE_STATE_CODE),
                new PermissionHelper.PermissionModel("存储空间", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", WRITE_EXTERNAL_STORAGE_CODE),
                new PermissionHelper.PermissionModel("定位", "android.permission.ACCESS_FINE_LOCATION",
                        "允许获取手机的定位权限，才可以正常的打开应用", ACCESS_FINE_LOCATION_CODE)
        });
        // On Android 6.0 and later, onAfterApplyAllPermission is the only path to startup. It runs
        // the same four steps as the early branch.
        mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                BindHelper.regiserByDeviceId();
                checkIsFreeVersion();
                initAd();
                pVUVLaunchApp();
            }

            @Override
            public void onApplyOnPermission(int requestCode) {

            }
        });
        mPermissionHelper.applyPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper sees the user's answers.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shared observer that ignores every event, used for requests whose result is not needed.
     */
    public static final Observer<BaseResult<String>> nothingObserver = new Observer<BaseResult<String>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseResult<String> stringBaseResult) {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    private void pVUVLaunchApp() {
        RetrofitHelper helper = new RetrofitHelper();
        helper.setRetrofit(new DynamicSimpleRetrofit());
        BaseRequestParams params = new BaseRequestParams();
        Map<String, String> jsonMap = JsonUtils.jsonStrToMap(params.toJsonStr());
        ADsService adsService = helper.createService(ADsService.class);
        // The result is ignored; asyncRequest runs the request off the main thread and cancels it
        // on destroy.
        adsService.pVUVLaunchApp(jsonMap)
                .compose(this.asyncRequest())
                .subscribe(nothingObserver);
    }

    /**
     * 异步请求；可取消；
     */
    public <T> ObservableTransformer<T, T> asyncRequest() {
        // takeUntil completes the stream and disposes the upstream on the first item
        // lifeCyclerSubject emits after subscription.
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject);
    }
}
