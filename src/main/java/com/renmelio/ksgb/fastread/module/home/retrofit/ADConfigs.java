/*
 * Holds the ad configuration list in a static field and answers per-position lookups from it. The
 * list is filled either by updateAdConfig from the network or lazily from the disk cache under the
 * key "adConfig". updateAdConfig fetches on an IO thread, then on the main thread replaces the
 * in-memory list and writes it to disk, so later launches can read a list before any fetch
 * completes. showAD reads the disk cache only while the static list is null.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ADConfigs {
    /**
     * Shared by all callers. Null means not yet loaded, which makes showAD try the disk cache.
     */
    private static List<ADConfigBean> sConfigs;

    public static void upAdConfig(List<ADConfigBean> configs) {
        // Stores the reference as given. Passing null makes the next showAD reload from disk.
        sConfigs = configs;
    }

    public static ADConfigBean showAD(String adPosition) {
        ADConfigBean res = null;
        // If the disk also yields null, sConfigs stays null and the disk read is tried again on
        // the next call.
        if (sConfigs == null) {
            try {
                Type listType = new TypeToken<ArrayList<ADConfigBean>>() {
                }.getType();
                sConfigs = (List<ADConfigBean>) DiskLruCacheUtils.get("adConfig", listType);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed disk read returns null for this call and leaves sConfigs null.
                return null;
            }
        }
        if (sConfigs != null) {
            // 取该广告位第一条非 1、2 类型的配置，关闭的则不返回
            for (ADConfigBean item : sConfigs) {
                boolean isFilter = TextUtils.equals(item.ad_position, adPosition) && (!"1".equals(item.ad_type) &&
                        !"2".equals(item.ad_type));
                // The search stops at the first matching entry even when it is closed, so a later
                // open entry for the same position is never returned. Example for position "6":
                // entries (6, type 1), (6, type 4, is_close 1), (6, type 3) give null. The first
                // is skipped by type, and the second matches but is closed.
                if (isFilter) {
                    if (!TextUtils.equals(item.is_close, "1")) {
                        res = item;
                    }
                    break;
                }
            }
        }
        return res;
    }

    public static void updateAdConfig() {
        RetrofitHelper helper = new RetrofitHelper();
        // DynamicSimpleRetrofit gives this request its short TIME_OUT.
        helper.setRetrofit(new DynamicSimpleRetrofit());
        BaseRequestParams requestParams = new BaseRequestParams();
        Map<String, String> params = JsonUtils.jsonStrToMap(requestParams.toJsonStr());
        helper.createService(ADsService.class)
                .getNewAdsConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseObserver<List<ADConfigBean>>() {
                            @Override
                            public void onResponse(BaseResult<List<ADConfigBean>> adConfigBeanBaseResult, List<ADConfigBean> adConfigBean, Disposable disposable) {
                                // Memory and disk are updated together, so showAD sees the new
                                // list now and after a restart.
                                ADConfigs.upAdConfig(adConfigBean);
                                DiskLruCacheUtils.put("adConfig", adConfigBean);
                            }

                            @Override
                            public void onError(int errCode, String errDesc) {
                                // Failures are only logged, and the previous list in memory and on
                                // disk stays in use.
                                Log.i("AppAd", errDesc);
                            }
                        }
                );
    }
}
