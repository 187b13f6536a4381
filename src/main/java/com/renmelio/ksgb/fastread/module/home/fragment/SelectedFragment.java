/*
 * Shows a web page built from UrlConfig.URL_SELECT inside the BaseH5Fragment host, with a search
 * title bar added above it and pull-to-refresh turned on. parseArument builds the URL by turning a
 * new BaseRequestParams into JSON and then into a query map. onRefresh and the SexSelectEvent
 * handler rebuild it the same way before reloading, so each reload carries newly built parameters.
 * The fragment is registered on the default EventBus from onViewCreated until onDestroyView, and
 * both handlers run on the main thread because they touch the WebView. Page start and end are
 * reported to MobclickAgent in onResume and onPause.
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
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.personal.event.SexSelectEvent;
import com.renmelio.ksgb.fastread.module.signin.activity.SignInActivity;
import com.renmelio.ksgb.fastread.module.signin.event.SignInEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectedFragment extends BaseH5Fragment implements ICancelRefreshing {
    /**
     * Filler view sized to the status bar height and placed first in mRootContainer, which pushes
     * the title bar down by that amount.
     */
    View mTitlePlaceHolder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists. Registering twice without the unregister in between would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        init();
    }

    @Override
    protected void parseArument() {
        // Sets the three fields the base fragment loads from: mNeedInjectJs, mUrl and
        // mExtendParams.
        mNeedInjectJs = true;
        BaseRequestParams requestParams = new BaseRequestParams();
        // The request params go to JSON and back into a String map so that each field becomes a
        // query parameter, which Utils.linkUrl appends to the base URL.
        Map<String, String> params = JsonUtils.jsonStrToMap(requestParams.toJsonStr());
        mUrl = Utils.linkUrl(UrlConfig.URL_SELECT, params);
        mExtendParams = new Bundle();
        // A Cache-control value of no-cache travels with the URL in mExtendParams.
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

        // Both views are inserted at index 0, so the placeholder added second ends up first. The
        // order is placeholder, then title bar, then the existing content.
        mRootContainer.addView(titlebar, 0, lparams);
        mRootContainer.addView(mTitlePlaceHolder, 0, placeHolderParams);
        // The side containers are hidden and the middle one is emptied, so the inflated search
        // layout is its only content.
        titlebar.goneLeftContainer();
        titlebar.goneRightContainer();
        LinearLayout container = titlebar.getMiddleContainer();
        container.removeAllViews();
        // The middle container is stretched in both directions so the search box spans the title
        // bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        LayoutInflater.from(getActivity()).inflate(R.layout.layout_title_search_layout, container);
        container.findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.actionStart(getActivity());
            }
        });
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
        // Clears the ButterKnife-bound view references once the view is gone.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 性别修改后重新加载页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(SexSelectEvent event) {
        // Rebuilt from a new BaseRequestParams because the stored mUrl still holds the parameters
        // captured when it was first built.
        mUrl = Utils.linkUrl(UrlConfig.URL_SELECT, JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr()));
        loadUrl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent signInEvent) {
        // Status 0 runs the page's noSignIn() JavaScript function and then opens the sign-in
        // screen. Any other status is ignored.
        if (signInEvent.status == 0) {
            String sql = "javascript:" + "noSignIn()";
            mWebView.loadUrl(sql);
            SignInActivity.actionStart(getActivity(), SignInActivity.TYPE_COMMON);
        }
    }

    @Override
    protected boolean isEnableSwipeRefreshLayout() {
        return true;
    }

    @Override
    public void onRefresh() {
        // mUrl is rebuilt before super.onRefresh, so the reload uses new parameters rather than
        // the ones from parseArument.
        Map<String, String> params = JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr());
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
    }
}
