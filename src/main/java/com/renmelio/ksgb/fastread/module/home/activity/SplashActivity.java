/*
 * Shows the launch screen and, after a fixed delay on the main-thread handler, moves on to another
 * screen. With the reader-entry switch on, a bundled book is read from assets, put on the shelf
 * and opened in the reader. Otherwise a stored first-launch flag leads to the sex selection
 * screen. Failing that, a cached list of launch banners chooses between a promotion screen and the
 * main screen. The banner cache is refreshed from the network during the delay, so new data only
 * takes effect on a later launch.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.PermissionHelper;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BannerRequestParams;
import com.renmelio.ksgb.fastread.module.home.retrofit.DynamicSimpleRetrofit;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity{
    /**
     * Disk cache key: getDynamicInfoFromNet writes the launch banner list under it and
     * getDynamicOperInfo reads it.
     */
    public static final String SPLASH_KEY = "dynamic";
    /**
     * Static and public; doJump sets it from the stored flag, so it holds the value read at the
     * most recent launch.
     */
    public static boolean isFirst = false;

    private PermissionHelper mPermissionHelper;

    /**
     * Created on the main thread, so every delayed jump runs there; onDestroy clears it so no jump
     * fires after the activity is gone.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        doAction();
    }

    private void doAction(){
        if (Constants.SWITCH_READER_ENTRY){
            jumpToReader();
        }else {
            doJump();
        }
    }

    private void jumpToReader() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String filePath = "local_book/book_info.txt";
                // Any exception in reading or parsing is only printed, and then no jump happens
                // and the splash screen stays up.
                try {
                    InputStream is = getAssets().open(filePath);
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    String text = new String(buffer);
                    BookInfo bookInfo = JSONObject.parseObject(text,BookInfo.class);
                    // The shelf cache is overwritten with a one-element list holding just this
                    // book, which is then also added through ShelfPresenter.
                    if (bookInfo != null) {
                        List<BookInfo> bookInfos = new ArrayList<>();
                        bookInfos.add(bookInfo);
                        DiskLruCacheUtils.put(ShelfPresenter.shelfKey(), bookInfos);
                        ShelfPresenter presenter = new ShelfPresenter();
                        presenter.addToShelf(bookInfo.book_id);
                        ReaderInputParams params = new ReaderInputParams();
                        params.book_id = bookInfo.book_id;
                        params.book_title = bookInfo.book_title;
                        params.jump_to_home = true;
                        params.order = "1";
                        JumpConfig.startReaderActivity(SplashActivity.this, params);
                        finish();
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },2000);
    }

    private void doJump() {
        // The flag defaults to true, so a fresh install takes the first-launch path; it is cleared
        // only when the delayed jump actually runs.
        isFirst = StorageUtils.getPreference(this,"config","is_first_launch_app",true);
        if (isFirst) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Constants.TYPE_SCENE_SPLASH is "0", the string form of
                    // SexSelectActivity.TYPE_SCENE_SPLASH, which blocks back there.
                    JumpConfig.startSexSelectActivity(SplashActivity.this,Constants.TYPE_SCENE_SPLASH);
                    overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    StorageUtils.setPreference(SplashActivity.this,"config","is_first_launch_app",false);
                    finish();
                }
            },1500);
            // Fetched during the 1500 ms wait, so the banner cache is filled for the next launch,
            // when getDynamicOperInfo reads it.
            getDynamicInfoFromNet();
        }else {
            getDynamicOperInfo();
        }
    }

    private void getDynamicOperInfo() {
        Type type = new TypeToken<ArrayList<BannerItem>>(){}.getType();
        // Read before the refresh below, so this launch uses the list cached by an earlier run.
        final List<BannerItem> list = (List<BannerItem>) DiskLruCacheUtils.get(SPLASH_KEY,type);
        if (Utils.isEmptyList(list)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JumpConfig.startMainActivity(SplashActivity.this);
                    overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    finish();
                }
            },1500);
        }else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only the first item counts: is_close 0 opens the promotion screen with its
                    // image, link type and url, and any other value goes to the main screen.
                    // link_type must parse as an int, or parseInt throws inside the runnable.
                    if (list.get(0).is_close == 0) {
                        DynamicOperActivity.actionStart(SplashActivity.this,list.get(0).img_url,
                                Integer.parseInt(list.get(0).link_type),list.get(0).url);
                    }else {
                        JumpConfig.startMainActivity(SplashActivity.this);
                    }
                    overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    finish();
                }
            },1500);
        }
        getDynamicInfoFromNet();
    }

    private void getDynamicInfoFromNet(){
        // Without a network the request is skipped and the cache keeps its previous list.
        if (NetUtils.isNetworkAvailable(this)){
            BannerRequestParams params = new BannerRequestParams();
            params.recommand_category_id = Constants.RecommandCategoryId.Launch;
            RetrofitHelper retrofitHelper = new RetrofitHelper();
            // The helper gets DynamicSimpleRetrofit before createService, so BookService is built
            // from it.
            retrofitHelper.setRetrofit(new DynamicSimpleRetrofit());
            BookService bookService = retrofitHelper.createService(BookService.class);
            bookService.getRecommandBannerList(JsonUtils.jsonStrToMap(params.toJsonStr()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<BannerItem>>() {
                        @Override
                        public void onResponse(BaseResult<List<BannerItem>> info, List<BannerItem> data, Disposable d) {
                            // The data is stored without checking info.
                            DiskLruCacheUtils.put(SPLASH_KEY,data);
                        }

                        @Override
                        public void onError(int error, String desc) {
                            super.onError(error, desc);
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Empty, so back does nothing while the delayed jump is pending.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Removing callbacks before super stops a jump still in the queue from starting another
        // activity after this one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
