/*
 * Shows a web page inside a fragment, with a progress bar, an empty/error layout that covers the
 * page while loading or offline, and optional pull-to-refresh. onCreateView binds the views, reads
 * the URL and options from the arguments, and builds an InnerWebView. Unless a subclass loads
 * lazily, it then loads the URL at once. loadUrl is the single entry for first load, retry,
 * pull-to-refresh and updateViews: it checks the network, sends the extend bundle as request
 * headers and registers the script bridge. The inner clients drive the progress bar and empty
 * layout from page events and answer script alerts and confirms with native dialogs.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.versioncheck.DownloadUtils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.MySwipeRefreshLayout;
import com.renmelio.ksgb.fastread.common.view.MyWebView;
import com.renmelio.ksgb.fastread.module.home.fragment.JsBridge;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 项目中涉及到h5的基础fragment
 */
public class BaseH5Fragment extends BaseFragment implements EmptyLayout.OnRetryListener, SwipeRefreshLayout.OnRefreshListener {


    protected MyWebView mWebView;

    private DownloadUtils downloadUtils;

    @InjectView(R.id.container)
    public FrameLayout mContainer;
    @InjectView(R.id.progressBar)
    ProgressBar mProgressBar;
    @InjectView(R.id.empty_layout)
    protected EmptyLayout mEmptyLayout;
    @InjectView(R.id.root_container)
    public LinearLayout mRootContainer;

    @InjectView(R.id.swipe_refresh)
    public MySwipeRefreshLayout mSwipeRefresh;

    @InjectView(R.id.extra_container)
    public FrameLayout mExtraContainer;

    protected String mUrl;
    /**
     * Optional bundle from the extend argument. loadUrl sends each entry as an HTTP request
     * header, calling toString on it, so every value must be non-null.
     */
    protected Bundle mExtendParams;

    public static final String BRIDGE_NAME = "bridge";

    /**
     * Comes from the is_show_loading argument and is false when absent. When true, the empty
     * layout shows its loading state on the first page start.
     */
    protected boolean isShowLoading;
    public static final String EXTRA_IS_SHOW_LOADING = "is_show_loading";


    public static final String EXTRA_PARAM_EXTEND = "extend";
    public static final String EXTRA_PARAM_URL = "url";
    public static final String EXTRA_PARAM_TITLE = "title";
    //是否需要注入js api接口
    public static final String EXTRA_PARAM_NEEDINJECTJS = "needinjectjs";


    /**
     * 参数中传入的是否需要注入js接口的标记
     */
    protected boolean mNeedInjectJs = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before parseArument and initView because initView adds the web view into
        // mContainer and wires mEmptyLayout and mSwipeRefresh. The URL must be parsed before
        // loadUrl reads it.
        View rootView = inflater.inflate(R.layout.activity_h5_layout_a, null, false);
        ButterKnife.inject(this, rootView);
        parseArument();
        initView();
        // Lazy subclasses skip this step. Here the settings are applied a second time after the
        // load, since InnerWebView's constructor has already applied them once.
        if (!isLazyLoad()) {
            loadUrl();
            initWebSetting(mWebView, mWebView.getSettings());
        }

        return rootView;
    }

    protected void initView() {
        // InnerWebView installs the settings and the clients that drive mProgressBar and
        // mEmptyLayout, so those views must already be bound.
        mWebView = new InnerWebView(getActivity());
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mWebView, layout);

        //取消滚动条 即不显示水平滚动条或垂直滚动条
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER); //不启用滚动的弹性效果
        mWebView.setHorizontalScrollBarEnabled(false); //水平的滚动条不显示
        mWebView.setVerticalScrollBarEnabled(false);

        mEmptyLayout.setRetryListener(this);
        SwipeRefreshHelper.init(mSwipeRefresh, this);
        // Pull-to-refresh starts enabled only if the subclass allows it. The scroll listener then
        // keeps it enabled only while the page is at the top: t = 0 enables it and t = 120
        // disables it.
        mSwipeRefresh.setEnabled(isEnableSwipeRefreshLayout());
        mWebView.setOnScrollChangedListener(new MyWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (isEnableSwipeRefreshLayout()) {
                    if (t == 0) {
                        mSwipeRefresh.setEnabled(true);
                    } else {
                        mSwipeRefresh.setEnabled(false);
                    }
                }
            }
        });

    }

    protected void parseArument() {

        // Missing arguments leave the defaults: mNeedInjectJs stays true and isShowLoading stays
        // false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString(EXTRA_PARAM_URL);
            mExtendParams = bundle.getBundle(EXTRA_PARAM_EXTEND);
            isShowLoading = bundle.getBoolean(EXTRA_IS_SHOW_LOADING);
            mNeedInjectJs = bundle.getBoolean(EXTRA_PARAM_NEEDINJECTJS, true);
        }
    }


    protected void loadUrl() {
        // With a null or empty URL, nothing is loaded and no view changes.
        if (!TextUtils.isEmpty(mUrl)) {
            if (!NetUtils.isNetworkAvailable(getActivity())) {
                // Offline with the progress bar still at 0, nothing has been shown yet, so the
                // no-network state covers the page. With progress above 0 an earlier load is on
                // screen, and the empty layout is hidden to keep it visible. Either way the
                // refresh spinner is stopped.
                if (mProgressBar.getProgress() <= 0) {
                    mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
                } else {
                    mEmptyLayout.hide();
                }
                mSwipeRefresh.setRefreshing(false);

            } else {
                // Example: an extend bundle {key: 42} becomes the header map {key: "42"}, passed
                // with the URL.
                if (mExtendParams != null) {
                    Map<String, String> params = new HashMap<>();
                    Set<String> kset = mExtendParams.keySet();
                    for (String key : kset) {
                        params.put(key, mExtendParams.get(key).toString());
                    }
                    mWebView.loadUrl(mUrl, params);
                } else {
                    mWebView.loadUrl(mUrl);
                }

                //注入js
                if (mNeedInjectJs) {
                    // A fresh JsBridge is registered under BRIDGE_NAME on every load, so page
                    // scripts reach it as the global object bridge.
                    JsBridge jsBridge = new JsBridge(getActivity());
                    mWebView.addJavascriptInterface(jsBridge, BRIDGE_NAME);
                }

                // The spinner is stopped as soon as loading starts, not when the page finishes.
                mSwipeRefresh.setRefreshing(false);


                //处理网页中的下载链接
                mWebView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        // Only URLs beginning with http are handed to DownloadUtils and saved as
                        // app.apk. The host is then finished through a cast, so mContext must be
                        // an Activity here.
                        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                            downloadUtils = DownloadUtils.getInstance(mContext);
                            downloadUtils.download(url, "第三方App", contentDisposition, "app.apk");
                            Toast.makeText(mContext, "正在下载", Toast.LENGTH_SHORT).show();
                            ((Activity) mContext).finish();
                        }
                    }
                });
            }
        }

    }

    /**
     * 初始化webview的属性
     *
     * @param webView
     * @param ws            动态设置webview的相关属性
     */
    protected void initWebSetting(WebView webView, WebSettings ws) {

        // Runs from InnerWebView's constructor and again from onCreateView, so every setting is
        // simply reassigned.
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        // The default cache mode is set first and the offline check at the end overrides it, so
        // this order matters.
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        ws.setBlockNetworkImage(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setTextZoom(100);
        ws.setLoadWithOverviewMode(true);


        //设置混合加载模式
        if (Build.VERSION.SDK_INT >= 21) {
            /**
             * http https混合模式
             MIXED_CONTENT_ALWAYS_ALLOW ：允许从任何来源加载内容，即使起源是不安全的；
             MIXED_CONTENT_NEVER_ALLOW ：不允许Https加载Http的内容，即不允许从安全的起源去加载一个不安全的资源；
             MIXED_CONTENT_COMPATIBILITY_MODE ：WebView将尝试为当前环境中最合适的模式; 这个值使系统 ’下次‘ 自动选择模式，以最大限度的兼容性为准
             */
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Offline, only cached content is used, so pages visited before can still show. This is
        // decided each time the settings are applied, not on every load.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            //无网络时只取缓存
            ws.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }


    @Override
    protected void updateViews() {
        // Loads the URL whenever the base class asks for a view update. For lazy subclasses, this
        // is the first load path.
        super.updateViews();
        loadUrl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. Several web callbacks below null-check mEmptyLayout and
        // mProgressBar because they can still fire until onDestroy destroys the web view.
        ButterKnife.reset(this);
    }

    /**
     * Subclasses return true to skip both the immediate load and the second settings pass in
     * onCreateView.
     */
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onRetry() {
        loadUrl();
    }

    /**
     * swipefresh 被下拉
     */
    @Override
    public void onRefresh() {
        loadUrl();
    }


    /**
     * 是否允许swipefresh被下拉刷新,默认不允许
     *
     * @return
     */
    protected boolean isEnableSwipeRefreshLayout() {
        return false;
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
        // Child views are removed before destroy, and the field is cleared so the destroyed view
        // is not reused.
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    public WebView getWebview() {
        return mWebView;
    }

    /**
     * Applies the settings and installs both clients at construction, so the web view from
     * initView is configured before loadUrl runs.
     */
    private class InnerWebView extends MyWebView {

        public InnerWebView(Context context) {
            super(context);

            WebSettings ws = getSettings(); //获得设置属性

            //初始化webview的属性
            initWebSetting(this, ws);

            setWebChromeClient(new InnerWebChromeClient());
            setWebViewClient(new InnerWebViewClient());

        }


        private class InnerWebViewClient extends WebViewClient {

            /**
             * False until the first page start with isShowLoading set. The loading state is then
             * shown once per client, and later page starts leave the layout as it is.
             */
            boolean isFirst;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DisplayUtils.visible(mProgressBar);

                // Without isShowLoading, every page start hides the empty layout and clears any
                // earlier status.
                if (!isShowLoading) {
                    if (mEmptyLayout != null) {
                        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_HIDE); //隐藏view
                    }
                } else {
                    if (!isFirst) {
                        if (mEmptyLayout != null) {
                            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
                        }
                        isFirst = true;
                    }
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean returnBoolean = false;
                // URLs with this pay scheme go to an external app through ACTION_VIEW and are
                // never loaded in the page. True is returned even when no app can handle the URL,
                // in which case only the stack trace is printed.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    returnBoolean = true;
                } else {
                    returnBoolean = super.shouldOverrideUrlLoading(view, url);
                }
                return returnBoolean;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Finishing a page hides both the progress bar and the empty layout.
                DisplayUtils.gone(mProgressBar);

                if (mEmptyLayout != null) {
                    mEmptyLayout.hide();
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error hides the progress bar and shows the no-network state, whatever the
                // error code.
                DisplayUtils.gone(mProgressBar);
                if (mEmptyLayout != null) {
                    mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
                }
            }
        }


        public class InnerWebChromeClient extends WebChromeClient {
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

                // Once the fragment is detached or its activity is finishing, no dialog can be
                // shown. Returning true still tells the web view the alert was handled.
                if (!BaseH5Fragment.this.isAdded() || BaseH5Fragment.this.getActivity() == null || BaseH5Fragment.this.getActivity().isFinishing()) {
                    return true;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", null);

                // The key listener consumes every key and the dialog is not cancelable, so only
                // the button closes it.
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                // 禁止响应按back键的事件
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.show();
                }
                // The result is confirmed right away, so the script resumes while the dialog is
                // still open.
                result.confirm();// 按钮没有绑定事件，直接confirm

                return true;

            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // When the fragment is detached or its activity is finishing, the confirm is
                // answered as cancelled, so the script receives false.
                if (!BaseH5Fragment.this.isAdded() || BaseH5Fragment.this.getActivity() == null || BaseH5Fragment.this.getActivity().isFinishing()) {
                    result.cancel();
                    return true;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // OK confirms and Cancel cancels. The cancel listener covers a dismissal without a
                // button, though the key listener below consumes every key and only logs it.
                builder.setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                result.confirm();
                            }
                        })
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
                AlertDialog dialog = builder.create();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.show();
                }


                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (null == mProgressBar) {
                    return;
                }


                // Progress only moves forward within a load, except that a bar left at 100 accepts
                // any value so the next load can restart it. Example: bar 30, new 60 sets 60; bar
                // 60, new 40 is ignored; bar 100, new 10 sets 10. At 100, both the bar and the
                // empty layout are hidden.
                if (mProgressBar.getProgress() < newProgress || mProgressBar.getProgress() >= 100) {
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

                // A non-empty title containing 404, 500 or Error marks a failed page: the view
                // switches to a blank page and the no-network state is shown. Example: the title
                // Error 500 matches, and the title Home does not.
                if (!TextUtils.isEmpty(title) && (title.contains("404") || title.contains("500") || title.contains("Error"))) {
                    view.loadUrl("about:blank");
                    if (mEmptyLayout != null) {
                        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
                    }

                }

            }

        }

    }


}
