/*
 * Keeps ad slot configurations in a static list and picks the one to show for a position.
 * updateAdConfig fetches the list, stores it through upAdConfig and writes it to the disk cache
 * under "adConfig"; showAD falls back to that cache while the list is null. A failed fetch gets
 * one more attempt a second later, and results are handled on the Android main thread.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.renmelio.common.fastread.doudou.common.business.event.AdRefreshEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.DynamicSimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ADConfigs {

    /**
     * Null until the first fetch or disk load; while it is null, each showAD call reads the disk
     * cache again.
     */
    private static List<ADConfigBean> sConfigs;

    /**
     * Stores the caller's list itself, not a copy; passing null clears it, so showAD reloads from
     * disk.
     */
    public static void upAdConfig(List<ADConfigBean> configBean) {
        sConfigs = configBean;
    }

    /**
     * Returns the first open config that matches adPosition, or null. Only the first config with
     * that position and an ad_type other than "1" or "2" counts: if its is_close is "1", the
     * method returns null even when a later entry for the same position is open.
     */
    @Nullable
    public static ADConfigBean showAD(String adPosition) {
        if (sConfigs == null) {
            try {
                //获取广告配置
                sConfigs = (List<ADConfigBean>) DiskLruCacheUtils.get("adConfig", new TypeToken<ArrayList<ADConfigBean>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
                // A failed disk read leaves sConfigs null, so the next call tries again.
                return null;
            }
        }
        ADConfigBean result = null;
        if (sConfigs != null) {
            for (ADConfigBean config : sConfigs) {
                if (TextUtils.equals(config.ad_position, adPosition) && !"1".equals(config.ad_type) && !"2".equals(config.ad_type)) {
                    LogUtil.logd("evan", " ad_position: " + config.ad_position + "   is_close: " + config.is_close);
                    if (!TextUtils.equals(config.is_close, "1")) {
                        result = config;
                    }
                    break;
                }
            }
        }
        // Checked after the lookup: unless isFirstEnterBookCity() is true, getReadToday() must
        // also be true, or null is returned whatever matched.
        if (!MMKVDefaultManager.getInstance().isFirstEnterBookCity()) {
            if (!MMKVUserManager.getInstance().getReadToday()) return null;
        }
        return result;
    }

    public static void updateAdConfig() {
        updateAdConfig("", false);
    }

    public static void updateAdConfig(boolean upEvent) {
        updateAdConfig("", upEvent);
    }

    /**
     * Fetches on the io scheduler and handles the result on the main thread; origin is sent as the
     * "origin" query value and is empty when called through the overloads above.
     */
    public static void updateAdConfig(String origin, boolean upEvent) {
        //获取广告配置
        RetrofitHelper.getInstance().createService(DynamicSimpleRetrofit.class, ADsService.class)
                .getNewAdsConfig(origin).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ADConfigBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<ADConfigBean>> response, List<ADConfigBean> data, Disposable s) {
                        upAdConfig(data);
                        if (upEvent) {
                            // Posted after upAdConfig, so subscribers that call showAD already see
                            // the new list.
                            EventBus.getDefault().post(new AdRefreshEvent());
                        }
                        // Persisted last; showAD reads this copy when the in-memory list is null.
                        DiskLruCacheUtils.put("adConfig", data, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.i("AppAd", "err" + msg);
                        // Retries once, a second later on the main thread; a failed retry only
                        // logs, so each call makes at most two requests.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                retryUpdateAdConfig(origin, upEvent);
                            }
                        }, 1, TimeUnit.SECONDS);
                    }
                });
    }

    /**
     * 请求广告配置失败时重试
     */
    public static void retryUpdateAdConfig(String origin, boolean upEvent) {
        // Uses the same request and success handling as updateAdConfig, but does not retry again.
        RetrofitHelper.getInstance().createService(DynamicSimpleRetrofit.class, ADsService.class)
                .getNewAdsConfig(origin).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ADConfigBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<ADConfigBean>> response, List<ADConfigBean> data, Disposable s) {
                        upAdConfig(data);
                        if (upEvent) {
                            EventBus.getDefault().post(new AdRefreshEvent());
                        }
                        DiskLruCacheUtils.put("adConfig", data, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.i("AppAd", "err" + msg);
                    }
                });
    }
}
