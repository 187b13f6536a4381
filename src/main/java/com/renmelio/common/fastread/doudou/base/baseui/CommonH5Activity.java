/*
 * Hosts a web page in a BaseH5Fragment, reached through the /common/h5 route. parseIntent reads
 * the URL, title, flags and an extra Bundle from the launch intent. showH5Fragment passes them to
 * the fragment as arguments and adds it under the class's simple name, which lets a recreated
 * activity find the same fragment again. The title-bar back icon and the system back key step
 * through the WebView history before leaving, and finish may jump to the home screen. The URL is
 * kept across recreation through the saved state.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.NotifyBean;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/common/h5")
public class CommonH5Activity extends BaseActivity {
    public static final String EXTRA_PARAM_URL = "url";
    public static final String EXTRA_PARAM_TITLE = "title";
    public static final String EXTRA_PARAM_NEEDINJECTJS = "needinjectjs";
    public static final String EXTRA_PARAM_EXTEND = "extend"; //扩展的字段 bundle类型
    public static final String EXTRA_IS_HIDE_TITLE = "hide_title";
    public static final String EXTRA_IS_SHOW_LOADING = "is_show_loading";
    public static final String EXTRA_IS_SHOWAD = "is_showad";
    public static final String EXTRA_IS_JUMP_HOME = "is_jump_home";

    private static long sClickTime = 0;

    protected BaseH5Fragment mFragment;
    protected String mUrl;

    /**
     * Defaults to "0", but parseIntent replaces it with the extra, which is null when absent.
     */
    protected String mIsShowAd = "0";
    protected String mLinkUrl;
    private String mTitleStr;
    private Bundle mExtendParams;

    private boolean isShowLoading;
    /*
   * 是否跳转到首页
   */
    private boolean isJumpHome;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        // On recreation the saved URL replaces the one from the intent, and the fragment restored
        // by tag is reused; a new one is made only if none is found.
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString(EXTRA_PARAM_URL);
            Fragment restored = getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName());
            if (restored instanceof BaseH5Fragment) {
                mFragment = (BaseH5Fragment) restored;
            } else {
                showH5Fragment();
            }
        } else {
            showH5Fragment();
        }
        // The container's click is cleared so only the back icon acts. It steps back in the
        // WebView history when there is any, and otherwise finishes.
        mTitle.getLeftContainer().setOnClickListener(null);
        mTitle.getLeftBack().setOnClickListener(view -> {
            if (mFragment != null && mFragment.isAdded() && mFragment.getWebview() != null) {
                WebView webView = mFragment.getWebview();
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        });
        mTitle.getLeftClose().setVisibility(View.VISIBLE);

        // Bottom-entry statistics run when isNeedUpload allows it and the router resolves
        // BookBussinessService. The icon name comes from storage for key H5, falling back to the
        // R.string.H5 text.
        if (isNeedUpload() && ARouter.getInstance().navigation(BookBussinessService.class) != null) {
            String resourceIconName =
                MMKVDefaultManager.getInstance().getBookCaseIconConfigId("H5");
            if (TextUtils.isEmpty(resourceIconName)) {
                resourceIconName = Xutils.getContext().getResources().getString(R.string.H5);
            }
            ARouter.getInstance()
                .navigation(BookBussinessService.class)
                .bottomEntryUpload(resourceIconName);
        }
    }

    public void parseIntent() {
        mUrl = getIntent().getStringExtra(EXTRA_PARAM_URL);
        String isHideTitle = getIntent().getStringExtra(EXTRA_IS_HIDE_TITLE);
        mTitleStr = getIntent().getStringExtra(EXTRA_PARAM_TITLE);
        mExtendParams = getIntent().getBundleExtra(EXTRA_PARAM_EXTEND);
        isShowLoading = getIntent().getBooleanExtra(EXTRA_IS_SHOW_LOADING, false);
        mIsShowAd = getIntent().getStringExtra(EXTRA_IS_SHOWAD);

        String isJumpHomeStr = getIntent().getStringExtra(EXTRA_IS_JUMP_HOME);
        // An absent value or "1" means jump home on finish: null gives true, "0" gives false.
        isJumpHome = TextUtils.isEmpty(isJumpHomeStr) || TextUtils.equals("1", isJumpHomeStr);

        if (!TextUtils.isEmpty(mTitleStr)) {
            setTitle(mTitleStr);
        }

        // Only a numeric value equal to 1 hides the title bar, e.g. "1" or "01"; "true" does not.
        if (!TextUtils.isEmpty(isHideTitle)
            && TextUtils.isDigitsOnly(isHideTitle)
            && Integer.parseInt(isHideTitle) == 1) {
            goneTitlebar();
        }

        parseVipJpushChannel();
    }

    /**
     * Replaces mUrl with the notification URL; parseIntent reads EXTRA_PARAM_URL first, so a URL
     * set here wins and showH5Fragment passes it on.
     */
    @Override protected void parseVipJpush(NotifyBean notifyBean) {
        mUrl = notifyBean.notify_url;
    }

    protected void showH5Fragment() {
        BaseH5Fragment baseH5Fragment = provideH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PARAM_URL, mUrl);
        bundle.putBoolean(EXTRA_IS_SHOW_LOADING, isShowLoading);
        bundle.putBundle(EXTRA_PARAM_EXTEND, mExtendParams);
        bundle.putBoolean(EXTRA_PARAM_NEEDINJECTJS, true);
        bundle.putString(EXTRA_IS_SHOWAD, mIsShowAd);
        baseH5Fragment.setArguments(bundle);
        // The tag must match the lookup in onCreate so the fragment can be found after recreation.
        showFragment(baseH5Fragment, getClass().getSimpleName());
        mFragment = baseH5Fragment;
    }

    protected BaseH5Fragment provideH5Fragment() {
        return new BaseH5Fragment();
    }

    @Override protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same name, so the MobclickAgent page
        // timing pairs up.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    public void reload() {
        if (mFragment != null && mFragment.isAdded()) {
            mFragment.reload();
        }
    }

    @Override public void onBackPressed() {
        // Same rule as the title back icon: go back in the WebView when it can, otherwise use the
        // default back handling.
        if (mFragment != null && mFragment.isAdded() && mFragment.getWebview() != null) {
            WebView webView = mFragment.getWebview();
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override public void finish() {
        // Runs before super.finish, so the home jump is requested while this activity still
        // exists; BaseUiActivity's finish then records the page name.
        if (isJumpHome) {
            Utils.jumpToHomeIfNeed(mobclickStaticsParams.getCurrentParamsToSourceMap());
        }
        super.finish();
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reloads the saved URL into the fragment that onCreate reused or created.
        if (mFragment != null) {
            mFragment.loadUrl(savedInstanceState.getString(EXTRA_PARAM_URL));
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PARAM_URL, mUrl);
    }

    public WebView getWebView() {
        // Null when no fragment is attached.
        return mFragment != null && mFragment.isAdded() ? mFragment.getWebview() : null;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    @Override public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Empty hooks that subclasses fill in.
     */
    protected void onReceiveTitle(String title) {
    }

    protected void onPageFinished() {
    }

    protected boolean isNeedUpload() {
        return true;
    }

    protected void onReceivedError() {
    }
}
