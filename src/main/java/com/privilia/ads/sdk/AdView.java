/*
 * Hosts one WebView that requests an ad, shows it, and reports impressions and clicks for it.
 * loadAd stores the unit id and posts requestAd, which picks a request size and calls
 * AdLoader.load. The callback, onAdLoaded, keeps the response and, when refresh is enabled, calls
 * reload, whose posted display loads the ad's URL or built HTML once the view is visible and
 * focused. After the page finishes, adjustLayout sizes the WebView, marks it rendered and
 * schedules trackImpression, while short taps set clickPending so that later navigations are
 * reported as clicks. The stages coordinate through the loading, loaded, pageLoaded, rendered and
 * impressionSent flags and through tasks posted on one Handler, which destroy clears.
 */
package com.privilia.ads.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Embedding code drives it through loadAd, the listener setters and onResume, onPause and destroy;
 * everything else runs from WebView callbacks and posted handler tasks.
 */
public class AdView extends RelativeLayout {
    private final AdManager adManager = new AdManager();
    private final ClickTracker clickTracker = new ClickTracker();
    /**
     * Doubled after each failed load while below 30000, then fixed; with maxRetries 5 the retries
     * wait 1000, 2000, 4000, 8000 and 16000 ms, and a success resets it to 1000.
     */
    private AtomicInteger retryDelay = new AtomicInteger(1000); //retry delay ms
    /**
     * Cleared in onPageStarted and set by the first onPageFinished that follows, so the finish
     * handling runs once per page load.
     */
    private AtomicBoolean pageLoaded = new AtomicBoolean(false); //is page loaded
    /**
     * Set by the first adjustLayout after each reload and cleared by reload; impressions and
     * clicks are only reported while both this and pageLoaded are true.
     */
    private AtomicBoolean rendered = new AtomicBoolean(false);
    /**
     * Keeps trackImpression to one report per display; display clears it.
     */
    private AtomicBoolean impressionSent = new AtomicBoolean(false); //is impression sent
    /**
     * Lets updateLayoutParams run once until setAdSize clears it.
     */
    private AtomicBoolean layoutAdjusted = new AtomicBoolean(false);
    /**
     * Set by a short tap in onTouch and cleared only when a new ad response arrives, so every
     * navigation after a tap on the same ad counts as a click.
     */
    private AtomicBoolean clickPending = new AtomicBoolean(false);
    /**
     * Time of the last impression report in ms, or 0 when none has been sent for the current
     * display; used for the click reporting interval.
     */
    private long impressionTime = 0;
    /**
     * Time of the previous ACTION_DOWN, used by onTouch for tap timing.
     */
    private long lastDownTime = 0;
    private int maxRetries = 5;
    private int retryCount = 0;
    private volatile int clickDownX = 0;
    private volatile int clickDownY = 0;
    private volatile int clickUpX = 0;
    private volatile int clickUpY = 0;
    /**
     * True from requestAd until the load callback, and again while a refresh timer is pending;
     * together with loaded it blocks requestAd.
     */
    private volatile boolean loading = false; //is loading
    private volatile boolean loaded = false; //is loaded
    /**
     * Set by loadAd; when false, onAdLoaded keeps the ad loaded without displaying it.
     */
    private volatile boolean refreshEnabled = true;
    /**
     * Holds the last display argument; adjustLayout schedules an impression only while it is true.
     */
    private volatile boolean autoReload = true;
    /**
     * When set, each refresh timer requests a new ad instead of leaving the current one.
     */
    private volatile boolean carouselMode = false; //is carousel mode
    private volatile boolean animationEnabled = false; //is animation enabled
    private volatile boolean destroyRequested = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * view, and every posted task here runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Exposed to page scripts under the name privilia in init.
     */
    private final PriviLiaObject jsBridge = new PriviLiaObject();

    private VideoController videoController;
    private CustomViewHelper customViewHelper;

    private String adUnitId;
    private AdSize adSize;
    private WebView webView;
    private AdResponse response;

    private CloseListener onCloseListener;

    public AdView(Context context) {
        super(context);
        init(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Downloads started by the page are not fetched by the WebView; the URL and current response
     * go to UrlHandler.openUri.
     */
    private final DownloadListener downloadListener = (url, userAgent, contentDisposition, mimeType, contentLength) -> {
        Uri downloadUri = Uri.parse(url);
        UrlHandler.openUri(downloadUri, response);
    };

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onCloseWindow(WebView window) {
            // A listener returning true keeps the view visible; with no listener, or one returning
            // false, the view is hidden. close follows the same rule.
            if (onCloseListener == null || !onCloseListener.onClose()) {
                AdView.this.setVisibility(GONE);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customViewHelper.showCustomView(view, callback);
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            customViewHelper.hideCustomView();
            super.onHideCustomView();
        }
    };

    /**
     * Down and up are timed against lastDownTime. On ACTION_DOWN the old time is compared, then
     * replaced: a down 250 ms after the previous one is consumed by returning true. On ACTION_UP
     * the field already holds this gesture's down time, so a press held under 200 ms (down at
     * 1000, up at 1150) records the up point, sets clickPending and calls performClick; a 250 ms
     * press does not. Returning false lets the WebView handle the event as usual.
     */
    private boolean onTouch(View v, MotionEvent event) {
        long downTime = System.currentTimeMillis();
        long lastDownTime = AdView.this.lastDownTime;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AdView.this.lastDownTime = downTime;
                clickDownX = (int) event.getX();
                clickDownY = (int) event.getY();
                if ((downTime - lastDownTime) < 300) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if ((downTime - lastDownTime) < 200) {
                    clickUpX = (int) event.getX();
                    clickUpY = (int) event.getY();
                    clickPending.set(true);
                    v.performClick();
                }
                break;
        }

        return false;
    }

    private final View.OnTouchListener touchListener = (v, event) -> AdView.this.onTouch(v, event);

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Re-arms pageLoaded so that the next onPageFinished is processed.
            pageLoaded.set(false);
            if (null == AdView.this.webView) {
                return;
            }
            if (animationEnabled) {
                clickTracker.onPageStarted(AdView.this.webView, AdView.this.getContext());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first onPageFinished after an onPageStarted passes this check.
            if (!pageLoaded.compareAndSet(false, true)) {
                return;
            }

            if (null == AdView.this.webView) {
                return;
            }

            if (animationEnabled) {
                clickTracker.onPageFinished(AdView.this.webView, AdView.this.getContext());
            }
            AdWebUtils.onPageLoaded(AdView.this.webView, response);
            // Posted so the layout change runs after this callback returns.
            handler.post(() -> adjustLayout());
        }

        // With no fixed ratio (NaN) the WebView fills the width and wraps its height; otherwise it
        // takes WRAP_CONTENT from this view's own params on either axis and keeps the size set by
        // updateLayoutParams on the other.
        private void adjustLayout() {
            if (null == AdView.this.webView) {
                return;
            }

            ViewGroup.LayoutParams params = AdView.this.webView.getLayoutParams();

            if (Float.isNaN(adSize.getRatio())) {
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.WRAP_CONTENT;
            } else {
                if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
                    params.width = LayoutParams.WRAP_CONTENT;
                }
                if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
                    params.height = LayoutParams.WRAP_CONTENT;
                }
            }

            webView.setLayoutParams(params);

            // Runs the rendered notice and impression scheduling once per display, since reload
            // clears rendered.
            if (!rendered.compareAndSet(false, true)) {
                return;
            }

            adManager.notifyRendered();

            if (autoReload) {
                // The impression is reported one second after rendering, and only when the ad was
                // displayed with autoReload true.
                handler.postDelayed(AdView.this::trackImpression, 1000);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // No main-frame filter is applied in this override, so a failed subresource is
            // reported too.
            adManager.notifyPageError(error.getErrorCode(), error.getDescription().toString());
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only main-frame HTTP errors are reported; failed subresources are ignored.
            if (!request.isForMainFrame()) return;
            adManager.notifyPageError(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On API 23 and later the request-based override already reports the error, so this
            // legacy callback returns to keep it from being reported twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            adManager.notifyPageError(errorCode, description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load; no certificate is ever accepted.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // javascript: URLs always get the default handling and never count as clicks.
            if (url.toLowerCase().startsWith("javascript:")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // After a tap, the navigation is always consumed so the WebView does not load it; it
            // is handled and reported only if the page is loaded and rendered.
            if (response != null && clickPending.get()) {
                if (pageLoaded.get() && rendered.get()) {
                    // Milliseconds from impression to click, or -1 when no impression has been
                    // sent; impression at 10000 and click at 13500 gives 3500.
                    long reportingInterval = impressionTime > 0 ? (System.currentTimeMillis() - impressionTime) : -1;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("{xy_sdk_width}", Integer.toString(webView.getWidth()));
                    params.put("{xy_sdk_height}", Integer.toString(webView.getHeight()));
                    params.put("{xy_sdk_click_down_x}", Integer.toString(clickDownX));
                    params.put("{xy_sdk_click_down_y}", Integer.toString(clickDownY));
                    params.put("{xy_sdk_click_up_x}", Integer.toString(clickUpX));
                    params.put("{xy_sdk_click_up_y}", Integer.toString(clickUpY));
                    params.put("{xy_sdk_reporting_interval}", Long.toString(reportingInterval));
                    // When handleUrl returns false, no click is reported, but the navigation stays
                    // consumed.
                    if (!AdView.this.handleUrl(url, params)) {
                        return true;
                    }
                    response.reportClick(params);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    public interface CloseListener {
        /**
         * Returning true means the listener dealt with the close and the view stays visible.
         */
        boolean onClose();
    }

    private class PriviLiaObject {
        /**
         * WebView calls interface methods on its own thread, not the UI thread, so
         * adManager.dispatch runs there.
         */
        @JavascriptInterface
        public void dispatch(String type, String value) {
            adManager.dispatch(type, value);
        }
    }

    /**
     * Public, yet guarded: it reports only once the page is loaded and rendered, and the
     * compareAndSet allows one report per display.
     */
    public void trackImpression() {
        if (null == webView) {
            return;
        }
        if (!pageLoaded.get() || !rendered.get()) {
            return;
        }
        if (!impressionSent.compareAndSet(false, true)) {
            return;
        }
        impressionTime = System.currentTimeMillis();
        adManager.notifyImpression();
        Rect rect = new Rect();
        // Visible only if part of the WebView is on screen, it and its parents are shown, and the
        // window has focus.
        boolean visible = webView.getGlobalVisibleRect(rect) && webView.isShown() && hasWindowFocus();
        HashMap<String, String> params = new HashMap<>();
        params.put("{xy_sdk_width}", Integer.toString(webView.getWidth()));
        params.put("{xy_sdk_height}", Integer.toString(webView.getHeight()));
        params.put("{xy_sdk_left}", Integer.toString(rect.left));
        params.put("{xy_sdk_right}", Integer.toString(rect.right));
        params.put("{xy_sdk_top}", Integer.toString(rect.top));
        params.put("{xy_sdk_bottom}", Integer.toString(rect.bottom));
        params.put("{xy_sdk_visible}", Boolean.toString(visible));
        response.reportImpression(params);
    }

    private void onAdLoaded(AdResponse result, Exception ex) {
        // Results that arrive after destroy, or once the WebView is gone, are dropped.
        if (null == AdView.this.webView || destroyRequested) {
            return;
        }
        if (ex == null) {
            // Head and body are handed to AdHelper before buildHtml reads the response in display.
            AdHelper.setHeadContent(result.getHeadContent());
            AdHelper.setBodyContent(result.getBodyContent());
            loading = false;
            loaded = true;
            // Cleared so a tap on the previous ad does not count as a click on the new one.
            clickPending.set(false);
            response = result;
            adManager.notifyLoaded();
            videoController.setAdResponse(result);
            retryDelay.set(1000);
            // With refresh disabled the ad stays loaded but is not displayed from here.
            if (refreshEnabled) {
                reload(autoReload);
            }
        } else {
            adManager.notifyLoadFailed(ex);
            // Cleared so that a retry below can request again.
            loading = false;
            // retryCount runs from 0 to 4 in passing checks, so at most five retries follow the
            // first failure.
            if (retryCount++ < maxRetries) {
                int delay = retryDelay.get();
                if (delay < 30000) {
                    retryDelay.set(delay << 1);
                }
                // The retry goes through requestAd, so its loading and loaded guards still apply.
                handler.postDelayed(AdView.this::requestAd, delay);
            }
        }
    }

    private final AdLoadCallback loadCallback = (result, ex) -> AdView.this.onAdLoaded(result, ex);

    /**
     * Needs a loaded response and a live WebView. Sizing is done here when there is no fixed ratio
     * or refresh is off; the fixed-ratio, refresh-on case was sized in requestAd.
     */
    private void reload(boolean display) {
        if (loaded && webView != null) {
            rendered.set(false);
            if (Float.isNaN(adSize.getRatio()) || !refreshEnabled) {
                updateLayoutParams();
            }
            handler.post(() -> display(display));
        }
    }

    /**
     * With display false the ad loads at once whatever its visibility. With display true it waits
     * until this view is visible, shown and focused, checking every 100 ms through resumeAd.
     */
    private void display(boolean display) {
        if (null == webView) {
            return;
        }
        Rect rect = new Rect();
        if (!display || (getLocalVisibleRect(rect) && webView.isShown() && hasWindowFocus())) {
            autoReload = display;
            impressionSent.set(false);
            impressionTime = 0;
            // resumeTimers resumes JavaScript timers for every WebView in the process, not only
            // this one.
            webView.resumeTimers();
            if (response.isUrl()) {
                webView.loadUrl(response.getUrl());
            } else {
                String html = AdHelper.buildHtml(response);
                // HTML ads load with an about:blank base URL.
                webView.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);
            }
            scheduleRefresh();
        } else {
            // Polls via resumeAd, which calls reload(true), so rendered is cleared and the
            // visibility check repeats.
            handler.postDelayed(AdView.this::resumeAd, 100);
        }
    }

    private void resumeAd() {
        reload(true);
    }

    /**
     * A refresh of 30 seconds becomes a 30000 ms timer; zero or negative values schedule nothing.
     * Setting loading keeps requestAd idle while the timer is pending.
     */
    private void scheduleRefresh() {
        int refreshSeconds = response.getRefreshSeconds();
        int refreshTime = refreshSeconds * 1000;
        if (refreshTime > 0) {
            loading = true;
            handler.postDelayed(AdView.this::onRefreshTimer, refreshTime);
        }
    }

    /**
     * Outside carousel mode the ad stays loaded, so later requestAd calls remain blocked and
     * nothing new is fetched.
     */
    private void onRefreshTimer() {
        loading = false;
        if (carouselMode) {
            loaded = false;
            retryCount = 0;
            requestAd();
        }
    }

    private boolean handleUrl(String url, HashMap<String, String> params) {
        // Its result decides whether shouldOverrideUrlLoading reports the click.
        return AdWebUtils.handleUrl(getContext(), adManager, adUnitId, response, url, true, params);
    }

    /**
     * Builds the WebView before the helpers that take it, wires the clients and the script bridge,
     * then reads the layout attributes.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void init(Context context, AttributeSet attrs) {
        //init webview and videoController
        webView = new WebView(context) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Each press calls onScrollChanged with unchanged scroll positions before the
                // usual touch handling.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
                }
                return super.onTouchEvent(ev);
            }
        };
        videoController = new VideoController(webView);
        customViewHelper = new CustomViewHelper(webView);

        //init webview settings
        AdWebUtils.setupWebView(webView);
        AdWebUtils.setupSettings(webView.getSettings());
        // Page scripts reach adManager.dispatch by calling privilia.dispatch(type, value).
        webView.addJavascriptInterface(jsBridge, "privilia");
        webView.setOnTouchListener(touchListener);
        webView.setDownloadListener(downloadListener);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // With attrs null, obtainStyledAttributes yields default values, so every read below
        // returns its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdView);
        // The WebView starts at 0x0; updateLayoutParams and adjustLayout later give it its real
        // size.
        addView(webView, new LayoutParams(0, 0));
        // close actions from adManager are routed to close, which follows the CloseListener rule.
        adManager.registerHandler("close", this::close);

        if (a != null) {
            int width = a.getInt(R.styleable.AdView_ad_width, 0);
            int height = a.getInt(R.styleable.AdView_ad_height, 0);
            // An explicit width and height, both nonzero, take precedence over ad_size.
            if (width != 0 && height != 0) {
                adSize = new AdSize(width, height);
            }
            adUnitId = a.getString(R.styleable.AdView_ad_unitId);
            if (adSize == null) {
                // Values 0 to 7 select a preset; any other value, or a missing attribute (-1),
                // leaves adSize null, and requestAd then does nothing until setAdSize is called.
                switch (a.getInt(R.styleable.AdView_ad_size, -1)) {
                    case 0:
                        adSize = AdSize.PRESET_0;
                        break;
                    case 1:
                        adSize = AdSize.PRESET_1;
                        break;
                    case 2:
                        adSize = AdSize.PRESET_2;
                        break;
                    case 3:
                        adSize = AdSize.PRESET_3;
                        break;
                    case 4:
                        adSize = AdSize.PRESET_4;
                        break;
                    case 5:
                        adSize = AdSize.PRESET_5;
                        break;
                    case 6:
                        adSize = AdSize.PRESET_6;
                        break;
                    case 7:
                        adSize = AdSize.PRESET_7;
                        break;
                    default:
                        break;
                }
            }
            a.recycle();
        }
    }

    /**
     * The parameter is not used.
     */
    private void close(String param) {
        if (onCloseListener == null || !onCloseListener.onClose()) {
            setVisibility(GONE);
        }
    }

    public void loadAd(String adUnitId) {
        // Refresh is enabled by default.
        loadAd(adUnitId, true);
    }

    public void loadAd(String adUnitId, boolean refreshEnabled) {
        // A call while an ad is loading or loaded is ignored, even with another id. An id set by
        // the layout's ad_unitId attribute does not count as a call.
        if (loading || loaded) {
            return;
        }
        // Checked only after the loading and loaded guard, so a null id is silently ignored while
        // an ad is active.
        if (null == adUnitId) {
            throw new IllegalArgumentException("adUnitId can't be null");
        }
        this.adUnitId = adUnitId;
        this.refreshEnabled = refreshEnabled;
        this.loading = false;
        this.loaded = false;
        this.retryCount = 0;
        // Posted, so the request runs after this call returns, on the handler's thread.
        handler.post(this::requestAd);
    }

    /**
     * Reached from loadAd, retries, focus and visibility changes and carousel refreshes; the
     * guards make extra calls no-ops while an ad is loading or loaded.
     */
    private void requestAd() {
        if (loading || loaded) {
            return;
        }
        if (null == adUnitId || null == adSize || null == webView) {
            return;
        }
        loading = true;
        int requestWidth = adSize.getWidth();
        int requestHeight = adSize.getHeight();
        // With no fixed ratio, the request falls back to PRESET_2's dimensions.
        if (Float.isNaN(adSize.getRatio())) {
            //no fixed ratio: request with a preset size
            requestWidth = AdSize.PRESET_2.getWidth();
            requestHeight = AdSize.PRESET_2.getHeight();
        }
        if (!Float.isNaN(adSize.getRatio()) && refreshEnabled) {
            //fixed ratio: size the WebView before the request
            updateLayoutParams();
        }
        // Above 1 rules out the initial 0x0 and the 1x1 placeholder; a WebView already laid out at
        // 360x56 requests 360x56.
        if (webView.getWidth() > 1 && webView.getHeight() > 1) {
            requestWidth = webView.getWidth();
            requestHeight = webView.getHeight();
        }
        AdLoader.load(adUnitId, requestWidth, requestHeight, loadCallback);
    }

    private void updateLayoutParams() {
        // Runs once until setAdSize clears layoutAdjusted.
        if (!layoutAdjusted.compareAndSet(false, true)) {
            return;
        }

        ViewGroup.LayoutParams params = AdView.this.getLayoutParams();
        ViewGroup.LayoutParams webViewParams = AdView.this.webView.getLayoutParams();

        // With no layout params from a parent, the size is replaced by PRESET_1.
        if (params == null) {
            adSize = AdSize.PRESET_1;
        }

        if (Float.isNaN(adSize.getRatio())) {
            // A 1x1 placeholder; adjustLayout switches to MATCH_PARENT and WRAP_CONTENT after the
            // page loads.
            webViewParams.width = 1;
            webViewParams.height = 1;
        } else if (params.width == LayoutParams.WRAP_CONTENT && params.height == LayoutParams.WRAP_CONTENT) {
            //both wrap_content: use the ad size
            webViewParams.width = adSize.getWidth();
            webViewParams.height = adSize.getHeight();
        } else {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // On API 17 and later the real metrics include areas taken by system decorations.
                display.getRealMetrics(outMetrics);
            } else {
                display.getMetrics(outMetrics);
            }

            int screenWidth = outMetrics.widthPixels;
            int screenHeight = outMetrics.heightPixels;

            if (params.width == LayoutParams.WRAP_CONTENT) {
                //height is fixed;
                webViewParams.height = params.height;
                // Only a negative height, meaning MATCH_PARENT, arrives here, since the
                // both-WRAP_CONTENT case was handled above; the screen height stands in. A height
                // of 150 with ratio 6.4 gives width 960.
                if (webViewParams.height < 0) {
                    webViewParams.width = (int) (screenHeight * adSize.getRatio());
                } else {
                    webViewParams.width = (int) (webViewParams.height * adSize.getRatio());
                }
            } else if (params.height == LayoutParams.WRAP_CONTENT) {
                //width is fixed
                webViewParams.width = params.width;
                // A negative width means MATCH_PARENT and uses the screen width; a width of 720
                // with ratio 6.4 gives height 112.
                if (webViewParams.width < 0) {
                    webViewParams.height = (int) (screenWidth / adSize.getRatio());
                } else {
                    webViewParams.height = (int) (webViewParams.width / adSize.getRatio());
                }
            } else {
                //not wrap_content
                webViewParams.width = params.width;
                webViewParams.height = params.height;
            }
        }
        webView.setLayoutParams(webViewParams);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        // Clears layoutAdjusted so the next updateLayoutParams sizes the WebView again for the new
        // size.
        this.adSize = adSize;
        layoutAdjusted.set(false);
    }

    protected void setCarouselModeEnabled(boolean enabled) {
        carouselMode = enabled;
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public AdListener getAdListener() {
        return adManager.getAdListener();
    }

    public void setAdListener(AdListener value) {
        this.adManager.setAdListener(value);
    }

    public DefaultAdListener getAdDefaultCustomListener() {
        return adManager.getDefaultCustomListener();
    }

    public void setAdDefaultCustomListener(DefaultAdListener value) {
        adManager.setDefaultCustomListener(value);
    }

    public CloseListener getOnCloseListener() {
        return onCloseListener;
    }

    public void setOnCloseListener(CloseListener closeListener) {
        onCloseListener = closeListener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible with window focus triggers requestAd, which does nothing while an ad is
        // loading or loaded.
        if (visibility == VISIBLE && hasWindowFocus()) {
            requestAd();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Focus gain retries the request before the focus notice is sent.
            requestAd();
            adManager.notifyWindowFocused();
        }
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        // The layer type is applied to the WebView too, so its content is drawn the same way.
        if (webView != null) {
            webView.setLayerType(layerType, paint);
        }
        super.setLayerType(layerType, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the WebView only if destroy was called while the view was attached.
        if (webView != null && destroyRequested) {
            webView.destroy();
            webView = null;
        }
    }

    public void destroy() {
        destroyRequested = true;
        // Drops every pending task: refresh timers, retries, impression reports and visibility
        // polling.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            AdWebUtils.releaseWebView(webView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Destroys now only when detached; otherwise onDetachedFromWindow does it later,
                // as it also does below API 19.
                if (!this.isAttachedToWindow()) {
                    webView.destroy();
                    webView = null;
                }
            }
        }
        adManager.setAdListener((AdListener) null);
        adManager.setDefaultCustomListener((DefaultAdListener) null);
        adManager.release();
        if (videoController != null) {
            videoController.setVideoListener((VideoListener) null);
            videoController = null;
        }
        onCloseListener = null;
    }

    public void onResume() {
        // Hosts forward activity resume and pause here; the WebView is passed as it stands, even
        // after destroy.
        AdWebUtils.resumeWebView(webView);
    }

    public void onPause() {
        AdWebUtils.pauseWebView(webView);
    }

    protected VideoController getVideoController() {
        return videoController;
    }
}
