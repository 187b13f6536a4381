/*
 * Keeps the process-wide ad slot configuration in sConfigs and decides which slot a caller may
 * show. updateAdConfig fetches the list from the server on an I/O thread and handles the result on
 * the main thread. It passes the list through upAdConfig to filter provider entries and publish
 * it, then writes it to the disk cache under the key adConfig, and can post an AdRefreshEvent. If
 * the request fails, a single retry runs one second later. showAD reads the list from memory, or
 * from that disk cache when memory is still empty. It returns the matching bean unless VIP level,
 * the new-user free-chapter count or the popup-free count suppresses that slot.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.RomUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.DynamicSimpleRetrofit;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.rx.BaseObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ADConfigs {
    private static final String TAG = "ADConfigs";
    private static List<ADConfigBean> sConfigs;

    /**
     * Changes the given list in place and then stores that same instance as the current
     * configuration. A non-numeric ad_type makes Integer.valueOf throw.
     */
    public static List<ADConfigBean> upAdConfig(List<ADConfigBean> listData) {
        for (ADConfigBean item : listData) {
            for (int i = 0; i < item.ad_type_lists.size(); i++) {
                // 非EMUI系统去掉华为广告
                if (Integer.valueOf(item.ad_type_lists.get(i).ad_type) == ADConfigBean.TYPE_HUAWEI && !RomUtils.isEmui()) {
                    item.ad_type_lists.remove(i);
                    // Stepping the index back re-checks the element that slid into the removed
                    // slot. With types [32, 4] off EMUI, index 0 is removed, i goes to -1 and then
                    // 0, and type 4 is checked next.
                    i--;
                }
            }
        }
        sConfigs = listData;
        return sConfigs;
    }

    /**
     * Only looks at memory and never loads the disk cache, so it can be false before the first
     * showAD call or fetch.
     */
    public static boolean hasAdConfig() {
        return sConfigs != null && sConfigs.size() > 0;
    }

    /**
     * 按广告位获取广告配置，会员或免广告期间部分广告位返回null
     *
     * @param ad_position_type 广告位
     * @return ADConfigBean
     */
    @Nullable
    public static ADConfigBean showAD(String ad_position_type) {
        ADConfigBean adConfigBean = null;
        // Loads from disk lazily on first use. If loading throws, the method returns null and
        // sConfigs stays null, so the next call tries the disk again.
        if (sConfigs == null) {
            try {
                sConfigs = DiskLruCacheUtils.get("adConfig", new TypeToken<ArrayList<ADConfigBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return adConfigBean;
            }
        }
        if (sConfigs != null) {
            for (ADConfigBean adConfigBean1 : sConfigs) {
                // The first bean whose position matches wins, because of the break below.
                // TextUtils.equals also handles a null ad_position.
                if (TextUtils.equals(adConfigBean1.ad_position, ad_position_type)) {
                    adConfigBean = adConfigBean1;
                    // With a VIP level above zero, only positions 1, 11, 24 and 26 to 29 are still
                    // returned; every other slot becomes null.
                    if (MMKVUserManager.getInstance().getVipLv() > 0) {
                        if (!adConfigBean1.ad_position.equals("1")
                                && !adConfigBean1.ad_position.equals("11")
                                && !adConfigBean1.ad_position.equals("24")
                                && !adConfigBean1.ad_position.equals("26")
                                && !adConfigBean1.ad_position.equals("27")
                                && !adConfigBean1.ad_position.equals("28")
                                && !adConfigBean1.ad_position.equals("29")) {
                            adConfigBean = null;
                        }
                    } else if(MMKVUserManager.getInstance().getVipLv() == -1) {
                        if (MMKVDefaultManager.getInstance().getNewUserFreeAdChapterNumber() == 0) {
                            adConfigBean = null;
                        }else {
                            if (MMKVDefaultManager.getInstance().getNewUserFreeAdChapterNumber() > MMKVDefaultManager
                                    .getInstance().getUserReadChapterTotal() ){
                                adConfigBean = null;
                            }
                        }
                    }

                    // This runs after the VIP checks and can only clear the result, never restore
                    // it. While the popup-free count is positive, only positions 1, 11 and 24
                    // survive.
                    if (MMKVDefaultManager.getInstance().getsurplus_popup_free() > 0) {

                        if (!adConfigBean1.ad_position.equals("1")
                                && !adConfigBean1.ad_position.equals("11")
                                && !adConfigBean1.ad_position.equals("24")) {
                            adConfigBean = null;
                        }
                    }
                    break;
                }

            }
        }
        return adConfigBean;
    }

    /**
     * 拉取广告配置
     */
    public static void updateAdConfig() {
        // Fetches without an origin and without posting a refresh event.
        updateAdConfig("", false);
    }

    /**
     * 拉取广告配置，失败后1秒重试一次
     */
    public static void updateAdConfig(final String origin, final boolean sendEvent) {
        // Gives the shared RetrofitHelper a new DynamicSimpleRetrofit before the service is
        // created from it. Results are observed on the main thread, so sConfigs is replaced there.
        RetrofitHelper retrofitHelper = RetrofitHelper.getInstance();
        retrofitHelper.setRetrofit(new DynamicSimpleRetrofit());
        BaseRequestParams params = new BaseRequestParams();
        retrofitHelper.createService(DynamicSimpleRetrofit.class, AdService.class).getNewAdsConfig(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<ADConfigBean>>() {
            @Override
            public void onResponse(BaseResult<List<ADConfigBean>> baseResult, List<ADConfigBean> listData, Disposable disposable) {
                // Filters and publishes the list in memory first, then posts the optional event,
                // and finally persists the list for showAD to load on a later cold start.
                List<ADConfigBean> adConfigBeans = upAdConfig(listData);
                if (sendEvent) {
                    EventBus.getDefault().post(new AdRefreshEvent());
                    Log.d(TAG, "onResponse: " + listData.toString());
                }
                DiskLruCacheUtils.put("adConfig", adConfigBeans, true);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.logi("AppAd", "err" + msg);
                // Schedules one retry on the main thread after 1000 ms. The retry's own onError
                // only logs, so each call makes at most two requests.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        retryUpdateAdConfig(origin, sendEvent);
                    }
                }, 1000, TimeUnit.MILLISECONDS);
            }
        });
    }

    /**
     * 重试拉取广告配置
     */
    public static void retryUpdateAdConfig(final String origin, final boolean sendEvent) {
        // Makes the same request and does the same processing as updateAdConfig, but its failure
        // handler ends the chain.
        RetrofitHelper retrofitHelper = RetrofitHelper.getInstance();
        retrofitHelper.setRetrofit(new DynamicSimpleRetrofit());
        BaseRequestParams params = new BaseRequestParams();
        retrofitHelper.createService(DynamicSimpleRetrofit.class, AdService.class).getNewAdsConfig(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<ADConfigBean>>() {
            @Override
            public void onResponse(BaseResult<List<ADConfigBean>> baseResult, List<ADConfigBean> listData, Disposable disposable) {
                List<ADConfigBean> adConfigBeans = upAdConfig(listData);
                if (sendEvent) {
                    EventBus.getDefault().post(new AdRefreshEvent());
                }
                DiskLruCacheUtils.put("adConfig", adConfigBeans, true);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.logi("AppAd", "err" + msg);

            }
        });
    }

}
