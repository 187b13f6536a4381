/*
 * Requests an ad from the ad service and renders its image into a given container, with a tap
 * handler for the ad. The request parameters are built once and cached in a static map. Repeated
 * calls within 500 ms of the last accepted call are dropped. The network call runs on the IO
 * scheduler and the result is handled on the main thread.
 */
package com.renmelio.ksgb.fastread.app;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfModel5000001;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADsService;
import com.renmelio.ksgb.fastread.module.home.retrofit.AdItemBean;
import com.renmelio.ksgb.fastread.module.home.retrofit.Params4Ads;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 刷新广告
 */

public class SplashAdFactory {

    /**
     * Built on first use and then reused, so the width and height come from the first container's
     * context and screen size at that moment.
     */
    private static Map<String, String> sMap;
    /**
     * Time of the last accepted request, used for the 500 ms debounce.
     */
    private static long sClickTime = 0L;

    public static void handleMsy(final FrameLayout adContainer) {
        //点击间隔小于0.5秒不点击，避免重复点击
        if (System.currentTimeMillis() - sClickTime < 500)
            return;
        if (sMap == null) {
            Params4Ads params4Ads = new Params4Ads();
            sMap = JsonUtils.jsonStrToMap(params4Ads.toJsonStr());
            sMap.put("width", "" + DisplayUtils.getScreenWidth(adContainer.getContext()));
            sMap.put("height", "" + DisplayUtils.getScreenHeight(adContainer.getContext()));
        }

        // Updated only after the debounce check passes. For example, calls at 1000 and 1300 ms
        // send one request, and a call at 1600 ms sends another.
        sClickTime = System.currentTimeMillis();

        RetrofitHelper retrofitHelper = new RetrofitHelper();
        ADsService adsService = retrofitHelper.createService(ADsService.class);
        adsService.getAd(sMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AdItemBean>() {

                    @Override
                    public void onResponse(BaseResult<AdItemBean> adItemBeanBaseResult, AdItemBean adItemBean, Disposable d) {
                        if (adItemBean != null) {
                            // The feedback upload is made before the ad is rendered, and only when
                            // the response carries an ad.
                            ShelfModel5000001.uploadAdFeedBack(adItemBean);
                            handleAdShow(adContainer, adItemBean.showurl, adItemBean.clickurl, adItemBean.trackurl);
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                    }
                });

    }

    private static void handleAdShow(final FrameLayout adContainer,
                                     final String imgUrl, final String jumpUrl, final AdItemBean.TrackurlBean trackurl) {
        // Removing old views first keeps one ad layout in the container; the click listener below
        // also replaces any earlier one.
        adContainer.removeAllViews();
        // Because the container is given as root, the layout is attached to it and the returned
        // view is the container itself.
        View view = LayoutInflater.from(adContainer.getContext()).inflate(R.layout.layout_ad_container, adContainer);
        ImageView ad_img = view.findViewById(R.id.ad_img);
        ad_img.setImageResource(0);
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // The H5 page opens only for a non-empty jump URL; click tracking still runs
                    // without one.
                    CommonH5Activity.actionStart(adContainer.getContext(), jumpUrl, "广告");
                }
                if (trackurl != null && trackurl.click != null) {
                    // Reports each URL in the click list separately, so an empty list sends
                    // nothing.
                    for (String url : trackurl.click) {
                        ShelfModel5000001.addFeedBack(url);
                    }
                }
            }
        });
        GlideImageConfig emptyConfig = GlideImageLoader.getEmptyConfig();
        GlideImageLoader.load(imgUrl, ad_img, emptyConfig);
    }
}
