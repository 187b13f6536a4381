/*
 * Sets up a web-page tab. Before the base class loads anything, parseArument sets the URL, turns
 * on JS injection and adds a no-cache entry to the extra parameters. initView then inserts a
 * status-bar spacer and a title bar at the top of the base root container. Swipe refresh is turned
 * off, and cancel only stops the spinner if one exists. Page start and end are reported for
 * analytics in onResume and onPause.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseH5Fragment;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.home.retrofit.Params4Ads;
import com.umeng.analytics.MobclickAgent;

/**
 * H5 tab that loads R.string.rofl_url (on the app's host) in the base WebView. It adds its own status-bar placeholder
 * and title bar above the web content.
 */
public class RoflFragment5000001 extends BaseH5Fragment implements ICancelRefreshing {
    /**
     * Created in code rather than inflated, and sized to the status-bar height in init.
     */
    View mTitlePlaceHolder;

    @Override
    protected void initView() {
        // super.initView runs first so that mRootContainer and mWebView exist before init and
        // webviewBack use them.
        super.initView();
        init();
        Utils.webviewBack(mWebView);
    }

    @Override
    protected void parseArument() {
        mNeedInjectJs = true;
        Params4Ads.getUa();
        // The page URL is the app host plus the rofl_url string resource; linkUrl gets no extra
        // parameters.
        mUrl = Utils.linkUrl(com.renmelio.ksgb.fastread.app.constants.UrlConfig.APP_HOST + getString(R.string.rofl_url),null);
        mExtendParams = new Bundle();
        mExtendParams.putString("Cache-control", "no-cache");
    }

    /**
     * History is cleared first, so after the reload back navigation does not return to earlier
     * pages.
     */
    public void reload() {
        mWebView.clearHistory();
        mWebView.loadUrl(mUrl);
    }

    private void init() {
        mTitlePlaceHolder = new View(getActivity());
        Utils.setBackground(mTitlePlaceHolder, getResources().getDrawable(R.drawable.title_bg));
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = statusBarHeight;
        // Index 0 puts the spacer above everything the base class placed in the container, and the
        // title bar goes at index 1 just below it.
        mRootContainer.addView(mTitlePlaceHolder, 0, layoutParams);
        TitlebarView titlebar = new TitlebarView(getActivity());
        titlebar.goneLeftContainer();
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootContainer.addView(titlebar, 1, titleParams);
        titlebar.setTitle(getString(R.string.rofl));
    }

    @Override
    public void cancel() {
        // The null check matters because swipe refresh is turned off for this tab.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected boolean isEnableSwipeRefreshLayout() {
        return false;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
