/*
 * Hosts a web page inside a fragment. It reads the URL, extra request headers, a loading flag and
 * a script-bridge flag from the arguments, then builds a WebView in a container. The page loads at
 * once unless isLazyLoad defers it to updateViews. Callbacks from the nested page client and
 * chrome client share the progress bar and EmptyLayout, switching between loading, no-network and
 * hidden. Retry, pull-to-refresh and login events all load the page again through loadUrl or
 * reload. onDestroy tears down the WebView, unregisters from EventBus and releases the ad in the
 * bottom container.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.versioncheck.DownloadUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.MySwipeRefreshLayout;
import com.renmelio.ksgb.fastread.common.view.MyWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseH5Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EmptyLayout.OnRetryListener {

    /**
     * Argument keys read by parseArument. Each entry of the bundle under EXTRA_PARAM_EXTEND is
     * sent as an HTTP request header by loadUrl.
     */
    public static final String EXTRA_PARAM_URL = "url";
    public static final String EXTRA_PARAM_TITLE = "title";
    public static final String EXTRA_PARAM_EXTEND = "extend";
    //是否显示loading，为true时展示loading，为false或未设置时不显示loading动画
    public static final String EXTRA_IS_SHOW_LOADING = "is_show_loading";
    //是否需要注入js
    public static final String EXTRA_PARAM_NEEDINJECTJS = "needinjectjs";
    public static final String EXTRA_IS_SHOWAD = "is_showad";

    /**
     * Name under which JsBridge is exposed to page script, so the page reaches it as
     * window.bridge.
     */
    public static final String BRIDGE_NAME = "bridge";

    /**
     * Set to null in onDestroy, which is why reload checks it before use.
     */
    protected MyWebView mWebView;
    /**
     * The last non-empty URL from the arguments, setUrl or loadUrl(url); reload, retry and refresh
     * all reuse it.
     */
    protected String mUrl;
    protected Bundle mExtendParams;

    public LinearLayout mRootContainer;
    public MySwipeRefreshLayout mSwipeRefresh;
    public FrameLayout mExtraContainer;
    public FrameLayout mContainer;
    public FrameLayout mTopExtraContainer;

    /**
     * Serves as a guard as well as a view: loadUrl returns early while it is null, and its
     * progress value decides between the no-network screen and hiding the overlay when offline.
     */
    ProgressBar mProgressBar;
    protected EmptyLayout mEmptyLayout;
    private DownloadUtils downloadUtils;

    /**
     * Stays true when the argument is absent, because parseArument reads it with a default of
     * true.
     */
    protected boolean mNeedInjectJs = true;//是否注入js到h5
    protected boolean isShowLoading;//是否显示loading

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_h5_layout, null, false);
        // Arguments must be parsed first: H5WebView's client, created in initView, reads
        // isShowLoading, and loadUrl needs mUrl.
        parseArument();
        initView(view);
        // The H5WebView constructor has already applied initWebSetting; this second pass runs
        // after the load and re-checks the network, which can switch the cache to cache-only.
        if (!isLazyLoad()) {
            loadUrl();
            initWebSetting(mWebView, mWebView.getSettings());
        }
        // onCreateView can run again on the same instance, while unregistering happens only once
        // in onDestroy; registering an already-registered subscriber makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    protected void initView(View view) {
        mSwipeRefresh = (MySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mExtraContainer = (FrameLayout) view.findViewById(R.id.extra_container);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mContainer = (FrameLayout) view.findViewById(R.id.container);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mRootContainer = (LinearLayout) view.findViewById(R.id.root_container);
        mTopExtraContainer = (FrameLayout) view.findViewById(R.id.top_extra_container);
        // The WebView is built in code with the activity as context and fills mContainer. This
        // makes its page and chrome clients inner classes that can reach this fragment's views and
        // flags.
        mWebView = new H5WebView(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mWebView, params);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mEmptyLayout.setRetryListener(this);
        SwipeRefreshHelper.init(mSwipeRefresh, this);
        // The initial state comes from the hook, which returns false by default.
        mSwipeRefresh.setEnabled(isEnableSwipeRefreshLayout());
        // Pull-to-refresh is armed only while the page is scrolled to the very top. For example, t
        // = 0 enables it and t = 120 disables it, so dragging down inside a scrolled page scrolls
        // the page instead of refreshing. When the hook returns false, the listener does nothing.
        mWebView.setOnScrollChangedListener((l, t, oldl, oldt) -> {
            if (!isEnableSwipeRefreshLayout()) return;
            if (t == 0) {
                mSwipeRefresh.setEnabled(true);
            } else {
                mSwipeRefresh.setEnabled(false);
            }
        });
    }

    /**
     * With no arguments, the fields keep their defaults: mUrl stays null so loadUrl does nothing,
     * isShowLoading is false and mNeedInjectJs is true.
     */
    protected void parseArument() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        mUrl = bundle.getString(EXTRA_PARAM_URL);
        mExtendParams = bundle.getBundle(EXTRA_PARAM_EXTEND);
        isShowLoading = bundle.getBoolean(EXTRA_IS_SHOW_LOADING);
        mNeedInjectJs = bundle.getBoolean(EXTRA_PARAM_NEEDINJECTJS, true);
    }

    /**
     * A non-empty argument replaces mUrl, while null or "" keeps the previous URL. The guards then
     * stop the load when there is no URL or before initView has created the views.
     */
    protected void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) this.mUrl = url;
        if (TextUtils.isEmpty(mUrl)) return;
        if (mProgressBar == null) return;
        // When offline with nothing loaded yet (progress 0), the no-network screen is shown. If a
        // page already made progress, the overlay is hidden so the existing content stays visible.
        // The refresh spinner is stopped in both cases.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            if (mProgressBar.getProgress() <= 0) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            } else {
                mEmptyLayout.hide();
            }
            mSwipeRefresh.setRefreshing(false);
            return;
        }
        // Each bundle entry becomes a header through toString; for example, {"token": 42} is sent
        // as the header token: 42.
        if (mExtendParams != null) {
            Map<String, String> extraHeaders = new HashMap<>();
            for (String key : mExtendParams.keySet()) {
                extraHeaders.put(key, mExtendParams.get(key).toString());
            }
            mWebView.loadUrl(mUrl, extraHeaders);
        } else {
            mWebView.loadUrl(mUrl);
        }
        if (mNeedInjectJs) {
            JsBridge bridge = new JsBridge(getActivity());
            mWebView.addJavascriptInterface(bridge, BRIDGE_NAME);
        }
        // The spinner stops as soon as the load is issued, not when the page finishes.
        mSwipeRefresh.setRefreshing(false);
        // Only non-empty http(s) links are handled. On Android 6.0 and above without storage
        // permission, it requests the permission and drops this download, so the page must trigger
        // it again. Otherwise it downloads to the fixed name app.apk, shows a toast and finishes
        // the host activity.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (TextUtils.isEmpty(url) || (!url.startsWith("http") && !url.startsWith("https")))
                    return;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 818);
                            return;
                        }
                    }
                    downloadUtils = DownloadUtils.getInstance(mContext);
                    downloadUtils.download(url, "第三方App", contentDisposition, "app.apk");
                    ToastUtil.showMessage("正在下载");
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    protected void loadUrl() {
        loadUrl(null);
    }

    /**
     * Enables JavaScript, DOM storage, database storage and the app cache, and turns off zoom.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebSetting(WebView webView, WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_DEFAULT is set here so that the offline check at the end can override it with
        // LOAD_CACHE_ONLY; reordering these two lines would lose the offline behaviour.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Fixing text zoom at 100 keeps the system font size from scaling the page.
        webSettings.setTextZoom(100);

        //设置缩放按钮
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false); //去掉5.0以上设备默认显示的缩放控制按钮，解决webView点击屏幕全屏显示有缩放按钮问题等
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http sub-resources instead of
            // blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        loadUrl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRetry() {
        loadUrl();
    }

    @Override
    public void onRefresh() {
        loadUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        EventBus.getDefault().unregister(this);
        AdUtils.destroyAd(mExtraContainer);
    }

    /**
     * Delivered on the main thread, where the WebView must be accessed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        reload();
    }

    /**
     * Unlike loadUrl, this skips the network check, the extra headers and the bridge. Subclasses
     * can turn it off by overriding isReload.
     */
    public void reload() {
        if (!isReload()) return;
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    public WebView getWebview() {
        return mWebView;
    }

    public FrameLayout getBottomExtraContainer() {
        return mExtraContainer;
    }

    /**
     * Hook called at the end of every onPageFinished; empty by default.
     */
    public void onPageFinishedCallback() {
    }

    /**
     * Only stores the URL; it takes effect at the next loadUrl or reload.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * 是否开启下拉刷新
     *
     * @return
     */
    protected boolean isEnableSwipeRefreshLayout() {
        return false;
    }

    /**
     * Returning true skips the load in onCreateView and leaves the first load to updateViews.
     */
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * 是否重新加载
     *
     * @return
     */
    public boolean isReload() {
        return true;
    }

    private class H5WebView extends MyWebView {

        /**
         * Settings and both clients are attached in the constructor, before any URL is loaded.
         */
        public H5WebView(Context context) {
            super(context);
            initWebSetting(this, getSettings());
            setWebChromeClient(new H5WebChromeClient());
            setWebViewClient(new H5WebViewClient());
        }

        private class H5WebViewClient extends WebViewClient {

            /**
             * Makes the loading state appear only on the first page start of this WebView; later
             * navigations show just the progress bar.
             */
            boolean loadingShown;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DisplayUtils.visible(mProgressBar);
                if (!isShowLoading) {
                    if (mEmptyLayout != null) mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_HIDE);
                } else {
                    if (!loadingShown) {
                        if (mEmptyLayout != null)
                            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
                        loadingShown = true;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mContext instanceof CommonH5Activity) {
                    ((CommonH5Activity) mContext).setLinkUrl(url);
                }
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Throwable e) {
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mContext instanceof CommonH5Activity) {
                    ((CommonH5Activity) mContext).onPageFinished();
                }
                DisplayUtils.gone(mProgressBar);
                if (mEmptyLayout != null) mEmptyLayout.hide();
                onPageFinishedCallback();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mContext instanceof CommonH5Activity) {
                    ((CommonH5Activity) mContext).onReceivedError();
                }
                DisplayUtils.gone(mProgressBar);
                if (mEmptyLayout != null) mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of showing the page.
                super.onReceivedSslError(view, handler, error);
                if (handler != null) handler.cancel();
            }
        }

        public class H5WebChromeClient extends WebChromeClient {


            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (!BaseH5Fragment.this.isAdded() || getActivity() == null ||
                        getActivity().isFinishing()) {
                    return true;
                }
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());

                b.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                b.setCancelable(false);
                AlertDialog alertDialog = b.create();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    alertDialog.show();
                }
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                if (!BaseH5Fragment.this.isAdded() || getActivity() == null ||
                        getActivity().isFinishing()) {
                    result.cancel();
                    return true;
                }
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());

                b.setTitle("提示").setMessage(message).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                result.confirm();
                            }
                        }).setNeutralButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                result.cancel();
                            }
                        });
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        result.cancel();
                    }
                });
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        LogUtil.logv("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
                AlertDialog alertDialog = b.create();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    alertDialog.show();
                }

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null && (mProgressBar.getProgress() < newProgress || mProgressBar.getProgress() >= 100)) {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(View.VISIBLE);
                    if (newProgress >= 100) {
                        mProgressBar.setVisibility(View.GONE);
                        mEmptyLayout.hide();
                    }
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mContext instanceof CommonH5Activity) {
                    ((CommonH5Activity) mContext).onReceiveTitle(title);
                }
                if (TextUtils.isEmpty(title)) return;
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank");// 避免出现默认的错误界面
                    if (mEmptyLayout != null) mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
                }
            }
        }
    }
}
