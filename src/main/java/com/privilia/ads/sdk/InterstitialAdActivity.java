/*
 * Shows an ad in a full-screen WebView and reports its lifecycle, errors, clicks and position to
 * the AdManager registered under the ad unit id from the launching intent. onCreate reads the
 * window mode, ad JSON and orientation from the intent, then loads either the ad's URL or HTML
 * built from the ad data. The touch listener records press coordinates and marks short taps as
 * user clicks. Only after such a tap does the view client treat a navigation as an ad click,
 * building a placeholder map for the click handler and click tracking. The first page finish runs
 * setup, stores the load time used for click timing and schedules a position report; a "close"
 * event from the manager finishes the activity.
 */
package com.privilia.ads.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public final class InterstitialAdActivity extends Activity {

    private WebView webView;

    private AdResponse adData;

    /**
     * Looked up in AdManagerRegistry in onCreate; the activity finishes at once if no manager is
     * registered for the ad unit.
     */
    private AdManager adController;

    /**
     * The requested orientation, which onConfigurationChanged requests again when the device
     * rotates away from it.
     */
    private int orientation;

    private CustomViewHelper customViewHelper;

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onCloseWindow(final WebView view) {
            InterstitialAdActivity.this.finish();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customViewHelper.show(view, callback);
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            customViewHelper.hide();
            super.onHideCustomView();
        }
    };

    private String adUnitId;

    private AtomicBoolean pageLoaded = new AtomicBoolean(false);

    /**
     * Set by handleTouch on a short tap; until then navigations load normally and are not reported
     * as clicks.
     */
    private AtomicBoolean clicked = new AtomicBoolean(false);

    /**
     * Time of the first page finish in milliseconds, 0 before it; used to compute the click
     * reporting interval.
     */
    private long lastPageLoadTime = 0;

    /**
     * Time of the latest ACTION_DOWN, used both to filter quick repeat presses and to measure tap
     * length.
     */
    private long lastTouchDownTime = 0;

    private PriviLiaObject jsBridge = new PriviLiaObject();

    private VideoController videoController;

    /**
     * Written by the touch listener and read when a click is reported.
     */
    private volatile int clickDownX = 0;
    private volatile int clickDownY = 0;
    private volatile int clickUpX = 0;
    private volatile int clickUpY = 0;

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

            // onPageFinished can fire more than once; only the first call runs setup, timing and
            // the position report.
            if (!pageLoaded.compareAndSet(false, true)) return;

            if (webView == null) return;

            {
                AdWebUtils.setupPageLoaded(webView, adData);
            }

            lastPageLoadTime = System.currentTimeMillis();
            adController.onPageLoaded();

            // The position is reported once, one second after the first load.
            webView.postDelayed(this::reportPosition, 1000);
        }

        private void reportPosition() {
            if (webView == null) {
                return;
            }

            adController.onReportStart();

            final Rect globalVisibleRect = new Rect();
            // Counts as visible only if part of the view is on screen, the view is shown and the
            // window has focus.
            boolean visible = webView.getGlobalVisibleRect(globalVisibleRect) && webView.isShown() && hasWindowFocus();

            {
                // track {xy_sdk_left} {xy_sdk_right} {xy_sdk_top} {xy_sdk_bottom} {xy_sdk_visible}
                final HashMap<String, String> watchMap = new HashMap<>();
                watchMap.put("{xy_sdk_width}", Integer.toString(webView.getWidth()));
                watchMap.put("{xy_sdk_height}", Integer.toString(webView.getHeight()));
                watchMap.put("{xy_sdk_left}", Integer.toString(globalVisibleRect.left));
                watchMap.put("{xy_sdk_right}", Integer.toString(globalVisibleRect.right));
                watchMap.put("{xy_sdk_top}", Integer.toString(globalVisibleRect.top));
                watchMap.put("{xy_sdk_bottom}", Integer.toString(globalVisibleRect.bottom));
                watchMap.put("{xy_sdk_visible}", Boolean.toString(visible));

                // The values are keyed by brace-wrapped placeholder names and passed to the ad
                // data's position tracking.
                adData.trackPosition(watchMap);
            }
        }

        @RequiresApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Used on API 23 and later; the older overload below returns early there, so each
            // error reaches the manager only once.
            adController.onError(error.getErrorCode(), error.getDescription().toString());
        }

        @RequiresApi(21)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
            super.onReceivedHttpError(view, request, error);

            // HTTP failures of subresources are ignored; only main-frame status codes count as ad
            // errors.
            if (!request.isForMainFrame()) return;

            adController.onError(error.getStatusCode(), error.getReasonPhrase());
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (Build.VERSION.SDK_INT >= 23) return;

            adController.onError(errorCode, description);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError e) {
            // Cancelling refuses any page whose certificate fails instead of loading it.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // javascript: URLs, and every navigation before a user tap, load normally in the
            // WebView.
            if (url.toLowerCase().startsWith("javascript:")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (adData == null || !clicked.get()) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Example: a page that loaded at 10000 ms and a click at 13500 ms give 3500; -1 means
            // no page has finished yet.
            long reportingInterval = -1;
            if (lastPageLoadTime > 0) {
                reportingInterval = System.currentTimeMillis() - lastPageLoadTime;
            }

            final HashMap<String, String> clickMap = new HashMap<>();
            clickMap.put("{xy_sdk_width}", Integer.toString(webView.getWidth()));
            clickMap.put("{xy_sdk_height}", Integer.toString(webView.getHeight()));
            clickMap.put("{xy_sdk_click_down_x}", Integer.toString(clickDownX));
            clickMap.put("{xy_sdk_click_down_y}", Integer.toString(clickDownY));
            clickMap.put("{xy_sdk_click_up_x}", Integer.toString(clickUpX));
            clickMap.put("{xy_sdk_click_up_y}", Integer.toString(clickUpY));
            clickMap.put("{xy_sdk_reporting_interval}", Long.toString(reportingInterval));

            // If the click handler declines, the URL is neither loaded nor tracked.
            if (!handleUrlClick(url, clickMap)) {
                return true;
            }

            adData.trackClick(clickMap);

            // Ad types 6 and 9 keep the activity open after a click; every other type closes it.
            if (adData.getType() != 6) {
                if (adData.getType() != 9) {
                    InterstitialAdActivity.this.finish();
                }
            }

            return true;
        }
    };

    private void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        UrlDownloader.download(Uri.parse(url), adData);
    }

    private DownloadListener downloadListener = this::handleDownload;

    private boolean handleTouch(View v, MotionEvent event) {
        long currentTime = System.currentTimeMillis();
        // lastTime is read before the switch, so on DOWN it is the previous press and on UP it is
        // the press that began this gesture.
        long lastTime = lastTouchDownTime;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchDownTime = currentTime;
                clickDownX = (int) event.getX();
                clickDownY = (int) event.getY();
                // Swallow a second press that follows the previous one too quickly
                if (currentTime - lastTime < 300) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A short press counts as a user click
                if (currentTime - lastTime < 200) {
                    clickUpX = (int) event.getX();
                    clickUpY = (int) event.getY();
                    clicked.set(true);
                    v.performClick();
                }
                break;
        }
        return false;
    }

    private View.OnTouchListener touchListener = this::handleTouch;

    private boolean handleUrlClick(String url, HashMap<String, String> clickMap) {
        // The result decides whether shouldOverrideUrlLoading goes on to track the click.
        return AdWebUtils.handleUrlClick(this, adController, adUnitId, adData, url, false, clickMap);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        final ViewGroup layout = (ViewGroup) getWindow().findViewById(android.R.id.content);

        final Intent intent = getIntent();
        {
            // Immersive mode is the default; the other branch hides only the status bar and leaves
            // navigation visible.
            if (intent.getBooleanExtra("immersive", true)) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

            }
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        adUnitId = intent.getStringExtra("ad_unit_id");
        adController = AdManagerRegistry.adManagers.get(adUnitId);
        if (adController == null) {
            finish();
            return;
        }

        // A "close" event from the manager ends the activity.
        adController.addListener("close", this::onCloseRequested);

        try {
            adData = new AdResponse(intent.getStringExtra("data"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Without parsed ad data there is nothing to show, so the activity closes.
            finish();
            return;
        }

        final int type = intent.getIntExtra("ad_type", 0);

        // Ad type 1 is always portrait; other types take their orientation from the ad data, and
        // failures to apply it are ignored.
        if (type != 1) {
            orientation = adData.getOrientation();
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        try {
            setRequestedOrientation(orientation);
        } catch (Exception ignored) {
        }

        webView = new WebView(this);
        layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        customViewHelper = new CustomViewHelper(webView);

        AdWebUtils.setupWebView(webView);
        AdWebUtils.setupSettings(webView.getSettings());

        // Page scripts call privilia.dispatch(event, data), which is forwarded to the manager. Such
        // calls arrive on a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(jsBridge, "privilia");
        // The touch listener is what sets clicked; without it no navigation would be reported as a
        // click.
        webView.setOnTouchListener(touchListener);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(downloadListener);

        videoController = new VideoController(webView);
        videoController.setAdData(adData);
        // A video listener is attached only when one is registered for this ad unit.
        if (AdManagerRegistry.videoListeners.containsKey(adUnitId)) {
           videoController.setVideoListener(AdManagerRegistry.videoListeners.get(adUnitId));
        }

        // Reset so that a click before this page finishes reports an interval of -1.
        lastPageLoadTime = 0;
        webView.resumeTimers();
        if (adData.hasUrl()) {
            webView.loadUrl(adData.getUrl());
        } else {
            final String content = HtmlTemplate.build(adData);
            // Inline HTML gets an about:blank base URL, since there is no ad URL to use.
            webView.loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8", null);
        }

        adController.onStart();
        ActivityTracker.track(this);
    }

    private void onCloseRequested(String event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (pageLoaded.get() && !adData.hasUrl()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Nulling the field makes onDestroy skip a second teardown of the same WebView.
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onDestroy() {
        if (adController != null) {
            // The manager is told of the destroy whenever one was found, including when onCreate
            // stopped early over bad ad data.
            adController.onDestroy();
        }
        if (webView != null) {
            AdWebUtils.destroyWebView(webView);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AdWebUtils.pauseWebView(webView);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdWebUtils.resumeWebView(webView);
        // Starts the video on every resume when the ad data asks for it, posted through the UI
        // thread queue.
        if (adData.shouldStartVideo()) {
            this.runOnUiThread(this::startVideo);
        }
        // Registers onCloseEvent for "close" on each resume, alongside the listener added in
        // onCreate.
        adController.addListener("close", this::onCloseEvent);
    }

    private void startVideo() {
        videoController.start();
    }

    private void onCloseEvent(String event) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Example: with orientation fixed to landscape, turning the device to portrait requests
        // landscape again; an unspecified orientation is never re-requested.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            try {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(orientation);
                } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(orientation);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private class PriviLiaObject {
        @JavascriptInterface
        public void dispatch(String event, String data) {
            adController.onJsEvent(event, data);
        }
    }
}
