/*
 * Keeps the ad slot list in a static in-memory copy, refreshes it from the server and persists it
 * to a disk cache under the key "adConfig". updateAdConfig fetches the list asynchronously and
 * writes both copies on success; showAD reads the memory copy and falls back to the disk copy
 * while memory is still empty, so lookups can work before the first refresh completes.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.retrofit;

import com.renmelio.ksgb.fastread.module.home.retrofit.DynamicSimpleRetrofit;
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
     * ADConfigBean
     */
    private static List<ADConfigBean> sConfigs;


    public static void upAdConfig(List<ADConfigBean> config){
        sConfigs = config;
    }

    /**
     * The first entry matching position with an ad_type other than "1" or "2" decides the answer
     * even if it is closed: with entries {pos "6", type "1"}, {pos "6", type "4", is_close "1"},
     * {pos "6", type "5"}, the second ends the search with null. A failed disk read also returns
     * null but leaves sConfigs null, so the next call retries.
     */
    public static ADConfigBean showAD(String position){
        if (sConfigs == null){
            try {
                Type type = new TypeToken<ArrayList<ADConfigBean>>() {}.getType();
                sConfigs = (List<ADConfigBean>) DiskLruCacheUtils.get("adConfig", type);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        if (sConfigs != null){
            // first entry for this position whose type is neither 1 nor 2
            for (ADConfigBean config: sConfigs){
                if (TextUtils.equals(config.ad_position, position) && !"1".equals(config.ad_type) && !"2".equals(config.ad_type)){
                    if (!TextUtils.equals(config.is_close, "1") ){
                        return config;
                    }
                    return null;
                }
            }
        }
        return null;
    }


    /**
     * The response arrives on the main thread; on error only a log line is written and the
     * previous list stays in use.
     */
    public static void updateAdConfig(){
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        retrofitHelper.setRetrofit(new DynamicSimpleRetrofit());
        ADsService service = retrofitHelper.createService(ADsService.class);
        Map<String, String> map = JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr());
        service.getNewAdsConfig(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<List<ADConfigBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<ADConfigBean>> result, List<ADConfigBean> data, Disposable disposable) {
                        upAdConfig(data);
                        DiskLruCacheUtils.put("adConfig", data);
                    }

                    @Override
                    public void onError(int errorcode, String msg) {
                        Log.i("AppAd", "err"+msg);
                    }
                });
    }

}
