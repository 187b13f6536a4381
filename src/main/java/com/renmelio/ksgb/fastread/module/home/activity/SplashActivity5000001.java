/*
 * Shows a splash screen and then routes the user on, along one of three paths. With no network or
 * no splash ad config, it waits 3 seconds. With an own-image ad, it shows the image under a
 * 5-second countdown. With a GDT ad, the SplashAD SDK reports back through the SplashADListener
 * callbacks. Each path ends by choosing between opening the bundled book in the reader and doJump,
 * which picks sex selection, a cached operation page or the main screen, and refreshes that cache
 * from the network. The canJump flag, toggled by onPause and onResume, defers a jump that the ad
 * triggers while the activity is in the background.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.BookReaderActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BannerRequestParams;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigBean;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigs;
import com.renmelio.ksgb.fastread.module.home.retrofit.DynamicSimpleRetrofit;
import com.renmelio.ksgb.fastread.module.home.retrofit.PaymentVersion;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity5000001 extends AppCompatActivity implements SplashADListener {

    private boolean AD_SUCCESS = false;

    /**
     * Created with the activity, so it posts to the main thread. It carries the delayed no-ad jump
     * and the reader jump, and it is cleared on skip and in onDestroy so a pending jump cannot
     * fire later.
     */
    Handler handler = new Handler();

    private TextView skipView;
    private ImageView splashHolder;
    private ImageView ownAdImg;
    private ADConfigBean adConfig;
    private Timer timer;
    /**
     * Set false in onPause and true in onResume. next() jumps only when this is true; otherwise it
     * sets it true so that the following onResume performs the jump.
     */
    public boolean canJump = false;
    private SplashAD splashAD;
    /**
     * Cache key under which the launch banner list is stored by getDynamicInfoFromNet and read by
     * getDynamicOperInfo.
     */
    public static final String SPLASH_KEY = "dynamic";
    private ViewGroup adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_5000001);

        adContainer = (FrameLayout) this.findViewById(R.id.adContainer);
        // This second lookup replaces the first, so the SDK ad is placed into splash_container.
        adContainer = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        ownAdImg = (ImageView) findViewById(R.id.own_ad_img);
        findViewById(R.id.skip_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the pending 3-second no-ad jump so the skip does not route twice.
                handler.removeCallbacksAndMessages(null);
                doAction();
            }
        });
        ownAdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adConfig is only set when initAd finds an ad, so a click before that does
                // nothing.
                if(adConfig != null) {
                    CommonH5Activity.actionStart(SplashActivity5000001.this, adConfig.ad_image_jump, "广告");
                }
            }
        });

        // The free-version check runs on its own and does not wait before the ad setup.
        checkIsFreeVersion();
        initAd();
    }

    private void initAd() {
        if(!NetUtils.isNetworkAvailable(this)) {
            noAdDoJump();
        } else {
            // Refreshes the ad config first, then asks for the splash-position entry; a null
            // result means no ad and leads to the plain 3-second jump.
            ADConfigs.updateAdConfig();
            adConfig = ADConfigs.showAD(String.valueOf(ADConfigBean.POSITION_SPLASH));
            int adType = 0;
            if (adConfig != null) {
                // ad_type must be a numeric string, or parseInt throws NumberFormatException here.
                adType = Integer.parseInt(adConfig.ad_type);
                switch (adType) {
                    case ADConfigBean.TYPE_OWN: //自有广告
                        ownAdImg.setVisibility(View.VISIBLE);
                        splashHolder.setVisibility(View.INVISIBLE);
                        GlideImageLoader.load(adConfig.ad_image_url, ownAdImg);
                        // A daemon timer does not keep the process alive; onPause cancels it,
                        // which also stops it from routing while the app is in the background.
                        timer = new Timer(true);
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the daemon timer thread, so UI work goes through
                                // countdownHandler. Starting at 5, ticks at 1s to 4s update the skip text,
                                // and the tick at 5s (time reaches 0) sends message 1 to route
                                // onward.
                                time--;
                                countdownHandler.sendEmptyMessage(time == 0 ? 1 : 0);
                            }
                        }, 1000, 1000);//延时1000ms后执行，1000ms执行一次
                        break;
                    case ADConfigBean.TYPE_GDT:
                        // A fetch delay of 0 is passed on to the SDK, and this activity is the
                        // listener, so onADPresent, onADTick, onADDismissed and onNoAD drive the
                        // rest of the GDT path.
                        fetchSplashAD(this, adContainer, skipView, SplashActivity5000001.this.getString(R.string.ad_app_id), SplashActivity5000001.this.getString(R.string.ad_splash_pos_id), this, 0);
                        break;
                    default:
                        noAdDoJump();
                        break;
                }
            } else {
                noAdDoJump();
            }
        }
    }

    /**
     * When there is no ad, the splash is held for 3000 ms before routing. The activity's Handler
     * is bound to the main thread's looper because it is created with the activity.
     */
    private void noAdDoJump() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same choice as doAction, only delayed 3 seconds so the splash image stays
                // visible.
                if(Constants.SWITCH_READER_ENTRY){
                    jumpToReader();
                }else{
                    doJump();
                }
            }
        }, 3000);
    }

    /**
     * 执行跳转
     */
    private void doAction(){
        // Common exit point for skip, the countdown end, a failed ad load and next().
        if(Constants.SWITCH_READER_ENTRY){
            jumpToReader();
        }else{
            doJump();
        }
    }
    /**
     *跳转至阅读器
     */
    private void jumpToReader(){
        // Posted rather than run inline, so it executes after the current main-thread message
        // finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is = getAssets().open("local_book/book_info.txt");
                    // available() is used as the full size of the asset, and a single read fills
                    // the buffer; the bytes are decoded with the platform default charset.
                    int length = is.available();
                    byte[] buffer = new byte[length];
                    is.read(buffer);
                    is.close();
                    String content = new String(buffer);
                    BookInfo bookInfo= JSONObject.parseObject(content,BookInfo.class);
                    // If parsing yields null, or any step throws, nothing is started and the
                    // activity stays on the splash screen.
                    if (bookInfo != null) {
                        List<BookInfo> bookInfos = new ArrayList<>();
                        bookInfos.add(bookInfo);
                        // Overwrites the cached shelf with a one-book list before adding the book
                        // to the shelf and opening it at chapter argument 1.
                        DiskLruCacheUtils.put(ShelfPresenter.shelfKey(), bookInfos);
                        ShelfPresenter shelfPresenter=new ShelfPresenter();
                        shelfPresenter.addToShelf(bookInfo.book_id);
                        BookReaderActivity.actionStart(SplashActivity5000001.this,bookInfo.book_id, bookInfo.book_title,null,1,false,true);
                        SplashActivity5000001.this.finish();
                        SplashActivity5000001.this.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * 首次启动开启性别选择，否则开启动态运营页或首页
     */
    private void doJump(){
        Log.i("GemApp","dojump");
        // The default of true makes a missing preference count as first launch; the flag is
        // cleared only when the sex-selection screen is started.
        boolean first = StorageUtils.getPreference(SplashActivity5000001.this, "config", "is_first_launch_app", true);
        if(first) {
            // This local Handler shadows the field, so the field's removeCallbacksAndMessages does
            // not cancel this post.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JumpConfig.startSexSelectActivity(SplashActivity5000001.this, Constants.TYPE_SCENE_SPLASH);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    StorageUtils.setPreference(SplashActivity5000001.this, "config", "is_first_launch_app", false);
                    SplashActivity5000001.this.finish();
                }
            });
            // Fetched on first launch too, so the next launch finds the operation-page cache
            // filled.
            getDynamicInfoFromNet();
        }else{
            getDynamicOperInfo();
        }
        return;
    }

    private void getDynamicOperInfo(){
        Type type = new TypeToken<ArrayList<BannerItem>>() {
        }.getType();
        // Reads the banner list cached by an earlier launch; the network request at the end of
        // this method only affects later launches.
        final List<BannerItem> list= (List<BannerItem>) DiskLruCacheUtils.get(SPLASH_KEY, type);
        Handler handler = new Handler();
        if (Utils.isEmptyList(list)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JumpConfig.startMainActivity(SplashActivity5000001.this);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    SplashActivity5000001.this.finish();
                }
            });
        }else{
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the first cached item counts: is_close 0 opens the operation page with
                    // link_type parsed as an int, and any other value goes to the main screen.
                    if (list.get(0).is_close == 0) {
                        DynamicOperActivity.actionStart(SplashActivity5000001.this, list.get(0).img_url, Integer.parseInt(list.get(0).link_type), list.get(0).url);
                    } else {
                        JumpConfig.startMainActivity(SplashActivity5000001.this);
                    }
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    SplashActivity5000001.this.finish();
                }
            });

        }

        /*
         * 请求动态配置数据
         */
        getDynamicInfoFromNet();
    }

    /**
     * 检测是否为免费版本
     */
    private void checkIsFreeVersion(){
        if (NetUtils.isNetworkAvailable(this)) {
            PaymentVersion paymentVersion = new PaymentVersion(this);
            paymentVersion.checkIsFreeVersion();
        }
    }

    /**
     * 获取启动页动态数据并缓存
     */
    private void getDynamicInfoFromNet(){
        // Without a network this does nothing and the old cache stays; on success the returned
        // list replaces the cache under SPLASH_KEY, and errors go to BaseObserver's default
        // handling.
        if(NetUtils.isNetworkAvailable(this)){
            BannerRequestParams noAdRequestParams = new BannerRequestParams();
            noAdRequestParams.recommand_category_id = Constants.RecommandCategoryId.Launch;
            RetrofitHelper retrofitHelper = new RetrofitHelper();
            retrofitHelper.setRetrofit(new DynamicSimpleRetrofit());
            retrofitHelper.createService(BookService.class).getRecommandBannerList(JsonUtils.jsonStrToMap(noAdRequestParams.toJsonStr()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<BannerItem>>() {

                        @Override
                        public void onResponse(BaseResult<List<BannerItem>> listBaseResult, List<BannerItem> list, Disposable disposable) {
                            DiskLruCacheUtils.put(SPLASH_KEY,list);
                        }

                        @Override
                        public void onError(int code,String errDesc) {
                           super.onError(code,errDesc);
                        }
                    });
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // On the first resume canJump is false, so nothing happens. If the ad is dismissed while
        // the activity is paused, next() sets canJump true, and this resume then routes.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
        if (timer != null){
            timer.cancel();
        }

        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Back presses are ignored, so the splash cannot be left before it routes.
     */
    @Override
    public void onBackPressed() {
        // do nothing.
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed jump and the reader post, so they do not start activities
        // after the splash is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer,
                               View skipContainer, String appId, String posId,
                               SplashADListener adListener, int fetchDelay) {
        // The SDK object is built here with the listener and fetch delay passed in, and it is kept
        // in a field.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }
    /**
     * 广告关闭
     */
    @Override
    public void onADDismissed() {
        // Goes through next() so that a dismissal while paused waits for onResume.
        next();
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onNoAD(AdError adError) {
        // A failed ad load routes at once, with no 3-second wait.
        doAction();
    }

    /**
     * 广告显示
     */
    @Override
    public void onADPresent() {
        splashHolder.setVisibility(View.INVISIBLE);
    }

    /**
     * 广告被点击
     */
    @Override
    public void onADClicked() {

    }

    /**
     * 广告倒计时
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds the remaining time to whole seconds, for example 2600 ms gives 3.
        skipView.setText(String.format(getString(R.string.ad_click_to_skip), Math.round(millisUntilFinished / 1000f)));
    }

    /**
     * 可以跳转
     */
    private void next() {
        // Routes now if the activity is in the foreground, or marks the jump so onResume performs
        // it.
        if (canJump) {
            doAction();
        } else {
            canJump = true;
        }
    }

    /**
     * 根据图片名查找 mipmap 资源 id，找不到时返回 0
     *
     * @return
     */
    public int getPartnerImgResource() {
        String resName = "";
        int resourceId = 0;
        if (!TextUtils.isEmpty(resName)) {
            // Removes the last ".png", or else the last ".jpg", and looks the rest up as a mipmap
            // in this package; for example "logo.jpg" becomes "logo". getIdentifier returns 0 when
            // no such resource exists.
            if (resName.contains(".png") || resName.contains(".jpg")) {
                int endfix = resName.lastIndexOf(".png");
                if (endfix == -1) {
                    endfix = resName.lastIndexOf(".jpg");
                }

                if (endfix > -1) {
                    resName = resName.substring(0, endfix);
                    resourceId = getResources().getIdentifier(resName, "mipmap", getPackageName());
                }
            }
        }
        return resourceId;
    }
    /**
     * Countdown seconds, decremented on the timer thread and shown on the main thread by
     * countdownHandler.
     */
    private int time = 5;
    /**
     * Created with the activity on the main thread. Message 0 writes the remaining seconds into
     * the skip text, and message 1 routes onward. Returning false leaves the message unhandled for
     * Handler's own handleMessage, which does nothing here.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    skipView.setText(String.format(getString(R.string.ad_click_to_skip), time));
                    break;
                case 1:
                    doAction();
                    break;
            }
            return false;
        }
    });
    int time1 = 4;
}
