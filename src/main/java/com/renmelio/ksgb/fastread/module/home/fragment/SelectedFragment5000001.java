/*
 * Shows the same selected web page as SelectedFragment, but builds its URL from Params4Ads, which
 * adds device, screen and network fields to the request parameters. It also places a banner ad in
 * mExtraContainer. parseArument builds mUrl, initView adds the search title bar and a first
 * banner, and onRefresh and the SexSelectEvent handler rebuild mUrl before reloading. EventBus
 * registration starts in onCreate and ends in onDestroyView, and initView registers again when the
 * view is recreated. Each onResume tries to rebuild the banner, gated by
 * AppMainActivity.mSelectedIsShowAd.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.UrlConfig;
import com.renmelio.ksgb.fastread.base.baseui.BaseH5Fragment;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.home.ad.BannerAdUtil;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigBean;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigs;
import com.renmelio.ksgb.fastread.module.home.retrofit.Params4Ads;
import com.renmelio.ksgb.fastread.module.personal.event.SexSelectEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectedFragment5000001 extends BaseH5Fragment implements ICancelRefreshing {
    View mTitlePlaceHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance. onDestroyView unregisters, but onCreate does not
        // run again when only the view is recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Restores registration after a view rebuild. On the first pass the isRegistered check
        // skips a second register, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }


    @Override
    protected void parseArument() {
        mNeedInjectJs = true;
        // Fills the static user-agent cache before the constructor below runs. Params4Ads copies
        // uaTmp into its ua field at construction, so without this call ua stays null until uaTmp
        // is set.
        Params4Ads.getUa();
        Params4Ads requestParams = new Params4Ads();
        Map<String, String> params = JsonUtils.jsonStrToMap(requestParams.toJsonStr());
        mUrl = Utils.linkUrl(UrlConfig.URL_SELECT, params);
        mExtendParams = new Bundle();
        mExtendParams.putString("Cache-control", "no-cache");
    }

    private void init() {
        mTitlePlaceHolder = new View(getActivity());
        Utils.setBackground(mTitlePlaceHolder, getResources().getDrawable(R.drawable.title_bg));
        int statusBar = DisplayUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams placeHolderParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        placeHolderParams.height = statusBar;
        TitlebarView titlebar = new TitlebarView(getActivity());
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mRootContainer.addView(titlebar, 0, lparams);
        mRootContainer.addView(mTitlePlaceHolder, 0, placeHolderParams);
        titlebar.goneLeftContainer();
        titlebar.goneRightContainer();
        LinearLayout container = titlebar.getMiddleContainer();
        container.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        LayoutInflater.from(getActivity()).inflate(R.layout.layout_title_search_layout, container);
        container.findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.actionStart(getActivity());
            }
        });
        // 注入广告
        ADConfigBean adConfig = ADConfigs.showAD(String.valueOf(ADConfigBean.POSITION_READER_BANNER));
        // showAD returns null when there is no open config for the READER_BANNER position (6), and
        // in that case no banner is built.
        if (adConfig != null) {
            BannerAdUtil.Companion.buildBannerAd(getActivity(), mExtraContainer, adConfig, ADConfigBean.POSITION_COLLECTION_BANNER, true);
        }
    }

    @Override
    public void cancel() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Pairs with the register calls in onCreate and initView. After this the handlers get no
        // events until the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 性别修改后重新加载页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(SexSelectEvent event) {
        // Uses Params4Ads here too, so the reloaded URL keeps the device and network fields.
        mUrl = Utils.linkUrl(UrlConfig.URL_SELECT, JsonUtils.jsonStrToMap(new Params4Ads().toJsonStr()));
        loadUrl();
    }


    @Override
    protected boolean isEnableSwipeRefreshLayout() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Rebuilt before super.onRefresh so the refreshed page gets current network type and other
        // device values.
        Map<String, String> params = JsonUtils.jsonStrToMap(new Params4Ads().toJsonStr());
        mUrl = Utils.linkUrl(UrlConfig.URL_SELECT, params);
        super.onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); // 统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        // Runs on every resume, so coming back to the fragment rebuilds the banner when ads are
        // allowed.
        refreshBannerAd();
    }

    public void refreshBannerAd() {
        // A static flag on AppMainActivity decides whether this page shows ads at all. When it is
        // false, nothing is rebuilt.
        if (AppMainActivity.mSelectedIsShowAd) {
            ADConfigBean adConfig = ADConfigs.showAD(String.valueOf(ADConfigBean.POSITION_READER_BANNER));
            if (adConfig != null) {
                BannerAdUtil.Companion.buildBannerAd(getActivity(), mExtraContainer, adConfig, ADConfigBean.POSITION_COLLECTION_BANNER, false);
            }
        }
    }
}
