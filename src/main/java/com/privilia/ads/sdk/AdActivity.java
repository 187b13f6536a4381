/*
 * Shows a full-screen WebView that opens the URL carried as the launching intent's data, with
 * back, forward, refresh and close actions in the options menu. onCreate sets up the window from
 * the static flags, builds the WebView and connects it to the chrome client, view client and
 * download listener held in fields. The view client lets the WebView load http, https and
 * javascript: URLs and sends every other scheme to an external app. It can also report page
 * starts, page finishes and URL changes to the ClickTracker. Each page finish refreshes the menu,
 * so back and forward are enabled only when the WebView history allows them.
 */
package com.privilia.ads.sdk;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class AdActivity extends Activity {
    /**
     * When true, navigations and back presses are reported to the tracker; being static, it is
     * shared by every instance.
     */
    private static boolean loadTracking = false;

    /**
     * When true, onCreate switches the window to fullscreen with transparent system bars.
     */
    private static boolean immersive = true;

    /**
     * Sets the action bar's visibility and, in immersive mode, whether the navigation bar is also
     * hidden with sticky immersion.
     */
    private static boolean showActionBar = false;

    /**
     * -1 leaves orientation alone; onResume applies only the fixed portrait or landscape values.
     */
    private static int screenOrientation = -1;

    private final ClickTracker tracker = new ClickTracker();

    private WebView webView = null;

    private AdResponse adData;

    /**
     * Last URL seen by shouldOverrideUrlLoading while tracking is on, used to tell a new URL from
     * a repeat.
     */
    private String lastUrl = null;

    /**
     * Cleared on every page start and set by the first finish after it, so a page's finish is
     * reported at most once per start.
     */
    private AtomicBoolean pageFinished = new AtomicBoolean(false);

    private CustomViewHelper customViewHelper;

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError e) {
            // Cancelling makes the WebView refuse a page with a certificate error instead of
            // loading it.
            handler.cancel();
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);

            pageFinished.set(false);

            if (loadTracking && webView != null) {
                if (!tracker.isTrackingEnabled()) return;
                tracker.trackPageStarted(webView, AdActivity.this);
            }
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

            // Runs on every finish, before the once-only guard, so onPrepareOptionsMenu re-reads
            // the history after each load.
            invalidateOptionsMenu();

            // onPageFinished can fire more than once per load; only the first call after a start
            // gets past this.
            if (!pageFinished.compareAndSet(false, true)) return;
            if (loadTracking && webView != null) {
                if (!tracker.isTrackingEnabled()) return;
                tracker.trackPageFinished(webView, AdActivity.this);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (loadTracking) {
                // Example: loading a and then b marks b as new; loading b again marks it as not
                // new.
                if (!url.equals(lastUrl)) {
                    tracker.setNewUrl(true);
                    lastUrl = url;
                } else {
                    tracker.setNewUrl(false);
                }
            }
            // For these schemes super returns false, so the WebView loads the URL itself.
            if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("javascript:")) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Other schemes are handed to an external app
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                // When the WebView reports no hit-test result, the activity closes after handing
                // the URL to the other app.
                if (webView.getHitTestResult() == null) {
                    finish();
                }
            } catch (final ActivityNotFoundException e) {
                // If no app handles the scheme, the error is only logged and the current page
                // stays.
                Logger.logError("AdActivity.shouldOverrideUrlLoading", e);
            }

            // Returning true stops the WebView from loading the URL, whether or not an app was
            // found.
            return true;
        }
    };

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onCloseWindow(final WebView view) {
            finish();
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


    /**
     * Only the URL is used; it goes to UrlDownloader together with the parsed ad data.
     */
    private void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        UrlDownloader.download(Uri.parse(url), adData);
    }

    private DownloadListener downloadListener = this::handleDownload;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate; the overlay lets the action bar float over the WebView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            if (immersive) {
                // With the action bar shown, the navigation bar is also hidden with sticky
                // immersion; otherwise only the status bar is hidden.
                decorView.setSystemUiVisibility(showActionBar ?
                        (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN) :
                        (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN));
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                if (Build.VERSION.SDK_INT >= 21) {
                    // These setters exist only from API 21; they make both system bars fully
                    // transparent.
                    getWindow().setNavigationBarColor(0x00000000);
                    getWindow().setStatusBarColor(0x00000000);
                }
            }
        }

        final ViewGroup layout = (ViewGroup) getWindow().findViewById(android.R.id.content);

        final Intent intent = getIntent();
        try {
            // If the JSON fails to parse, adData stays null and the page still loads.
            adData = new AdResponse(intent.getStringExtra("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Uri data = intent.getData();

        webView = new WebView(this);
        layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        customViewHelper = new CustomViewHelper(webView);

        AdWebUtils.setupWebView(webView);
        AdWebUtils.setupSettings(webView.getSettings());

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(downloadListener);

        webView.resumeTimers();

        // The intent must carry a data URI, since it is the only source of the page here.
        webView.loadUrl(data.toString());

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setBackgroundDrawable(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#66666666")));
            }
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(false);
            if (showActionBar) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }

        ActivityTracker.track(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Both menu items come from R.menu.menu; each is enabled only when the WebView can move
        // that way in its history.
        menu.findItem(R.id.action_back).setEnabled(webView.canGoBack());
        menu.findItem(R.id.action_forward).setEnabled(webView.canGoForward());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (item.getItemId() == R.id.action_forward) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (item.getItemId() == R.id.action_refresh) {
            webView.reload();
        } else if (item.getItemId() == R.id.action_close) {
            finish();
        }
        // Returns true for every item, including ids not matched above.
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            if (loadTracking) {
                // Marks the coming load as a back navigation and as a new URL for the tracker.
                tracker.setBackNavigation(true);
                tracker.setNewUrl(true);
            }
            webView.goBack();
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
        try {
            // The orientation is re-requested only when it is fixed portrait or landscape and
            // differs from the current request; errors are ignored.
            if ((screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) && getRequestedOrientation() != screenOrientation) {
                setRequestedOrientation(screenOrientation);
            }
        } catch (Exception ignored) {
        }
    }
}
