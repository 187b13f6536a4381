/*
 * Shows an ad full screen in a WebView and ties it to an AdSession found in AdRegistry.sessions
 * under the intent's "unit_id". onCreate finishes at once if no session exists or the "data" JSON
 * fails to parse into an AdConfig. On the first page finish, the config is injected into the page,
 * the session is told, and one second later the view's size, visible rectangle and visibility are
 * stored as metrics. A quick tap arms the click flag, and the next navigation that is not a
 * javascript: URL is then treated as the ad click and passed to WebViewUtils.handleUrl with the
 * touch metrics. The activity closes on the session's "close" event, on a window-close request
 * from the page, or after a reported click unless the close behaviour is 6 or 9.
 */
package com.xy.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

public final class ControllerActivity extends Activity {
	private WebView webView;
	private FullscreenHelper fullscreenHelper;
	private AdSession session;
	private String unitId;
	private VideoController videoController;
	/**
	 * In onConfigurationChanged a value of -1 turns off re-applying the orientation.
	 */
	private int orientation;
	private AdConfig adConfig;

	private final WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onCloseWindow(WebView window) {
			finish();
		}

		@Override
		public void onHideCustomView() {
			fullscreenHelper.exitFullscreen();
			super.onHideCustomView();
		}

		@Override
		public void onShowCustomView(final View view,
				final CustomViewCallback callback) {
			fullscreenHelper.enterFullscreen(view, callback);
			super.onShowCustomView(view, callback);
		}
	};
	/**
	 * Lets the page-finished work run only once, and also gates the back button.
	 */
	private AtomicBoolean pageLoaded = new AtomicBoolean(false);
	/**
	 * Armed by a quick tap and cleared by getAndSet, so one tap counts for at most one navigation.
	 */
	private AtomicBoolean clicked = new AtomicBoolean(false);
	/**
	 * Stays 0 until the first page finish, which makes the reported interval -1.
	 */
	private long pageStartTime = 0;
	private long touchDownTime = 0;
	/**
	 * Written by the touch listener and read when the click metrics are built.
	 */
	volatile private int touchDownX = 0;
	volatile private int touchDownY = 0;
	volatile private int touchUpX = 0;
	volatile private int touchUpY = 0;

	private final WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// onPageFinished can fire more than once, for example after redirects or later
			// navigations, but only the first call gets past this.
			if (!pageLoaded.compareAndSet(false, true)) {
				return;
			}

			if (webView != null) {
				WebViewUtils.injectConfig(webView, adConfig);
				pageStartTime = System.currentTimeMillis();
				session.onPageLoaded();

				// Run one second after page finished
				webView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The field may have been cleared by onDetachedFromWindow during the
						// one-second delay.
						if (ControllerActivity.this.webView != null) {
							Rect rect = new Rect();
							// Counts as visible only if part of the view is on screen, the view is
							// shown, and the window has focus.
							boolean visible = webView.getGlobalVisibleRect(rect)
									&& webView.isShown() && hasWindowFocus();

							HashMap<String, String> metrics = new HashMap<String, String>();
							metrics.put("{xy_sdk_width}",
									Integer.toString(webView.getWidth()));
							metrics.put("{xy_sdk_height}",
									Integer.toString(webView.getHeight()));
							metrics.put("{xy_sdk_left}",
									Integer.toString(rect.left));
							metrics.put("{xy_sdk_right}",
									Integer.toString(rect.right));
							metrics.put("{xy_sdk_top}",
									Integer.toString(rect.top));
							metrics.put("{xy_sdk_bottom}",
									Integer.toString(rect.bottom));
							metrics.put("{xy_sdk_visible}",
									Boolean.toString(visible));
							adConfig.setMetrics(metrics);
							session.onMetricsSent();
						}
					}
				}, 1000);
			}
		}

		@Override
		@RequiresApi(api = Build.VERSION_CODES.M)
		public void onReceivedError(WebView view, WebResourceRequest request,
				final WebResourceError error) {
			super.onReceivedError(view, request, error);
			session.onError(error.getErrorCode(), error.getDescription()
					.toString());
		}

		@Override
		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		public void onReceivedHttpError(WebView view, WebResourceRequest request,
				WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
			// Errors on subresources are ignored; only a failure of the main document reaches the
			// session.
			if (!request.isForMainFrame()) return;
			session.onError(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// Any SSL error cancels the load instead of going ahead.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Avoid react on JavaScript execution inside our WebView.
			if (url.toLowerCase().startsWith("javascript:")) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			// A navigation counts as a click only right after an armed tap.
			if (adConfig != null && clicked.getAndSet(false)) {
				long reportingInterval = -1;
				// If the page finished at 10,000 ms and the click comes at 13,500 ms, the interval
				// is 3,500; before the page has finished it stays -1.
				if (pageStartTime > 0) {
					reportingInterval = System.currentTimeMillis()
							- pageStartTime;
				}

				HashMap<String, String> metrics = new HashMap<String, String>();
				metrics.put("{xy_sdk_width}",
						Integer.toString(webView.getWidth()));
				metrics.put("{xy_sdk_height}",
						Integer.toString(webView.getHeight()));
				metrics.put("{xy_sdk_click_down_x}",
						Integer.toString(touchDownX));
				metrics.put("{xy_sdk_click_down_y}",
						Integer.toString(touchDownY));
				metrics.put("{xy_sdk_click_up_x}", Integer.toString(touchUpX));
				metrics.put("{xy_sdk_click_up_y}", Integer.toString(touchUpY));
				metrics.put("{xy_sdk_reporting_interval}",
						Long.toString(reportingInterval));

				// Both branches return true, so after a tap the WebView never follows the URL
				// itself, whether or not handleUrl accepted it.
				if (checkUrlClick(url, metrics)) {
					adConfig.reportClick(metrics);
					session.onClicked();

					// For close behaviours 6 and 9 the activity stays open after the click.
					if (adConfig.getCloseBehavior() != 6
							&& adConfig.getCloseBehavior() != 9) {
						finish();
					}
					return true;
				} else {
					return true;
				}
			}

			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									   String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// From API 23 the WebResourceRequest overload above already reports main-frame errors,
			// and its super call forwards to this one, so returning here avoids reporting the same
			// error twice.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return;
			}
			session.onError(errorCode, description);
		}
	};

	private JsBridge jsBridge = new JsBridge();

	private class JsBridge {
		@JavascriptInterface
		public void dispatch(String event, String data) {
			// Events sent from page script go straight to the session without any filtering.
			session.dispatch(event, data);
		}
	}

	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			DownloadHelper.startDownload(Uri.parse(url), adConfig);
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			final long currentTime = System.currentTimeMillis();
			// Taken before ACTION_DOWN overwrites touchDownTime, so both checks compare against
			// the previous down.
			final long lastTouchDownTime = touchDownTime;

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownTime = currentTime;
					touchDownX = (int) event.getX();
					touchDownY = (int) event.getY();

					// A down within 300 ms of the previous one is consumed and never reaches the
					// WebView. For downs at 1,000 and 1,250 ms the second is swallowed, but its
					// time and position are still recorded.
					if (currentTime - lastTouchDownTime < 300) {
						return true;
					}

					break;

				case MotionEvent.ACTION_UP:
					// An up within 200 ms of its down counts as a tap. It records the lift point,
					// arms the click flag and performs a click, and returning false still lets the
					// WebView handle the touch.
					if (currentTime - lastTouchDownTime < 200) {
						touchUpX = (int) event.getX();
						touchUpY = (int) event.getY();
						clicked.set(true);
						v.performClick();
					}

					break;
			}

			return false;
		}
	};

	@Override
	public void onBackPressed() {
		// Back moves through the WebView's history first.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// Once an inline-HTML ad has loaded, with no URL in the config, back is ignored.
			if (pageLoaded.get() && !adConfig.hasUrl()) {
				return;
			}

			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// When the device rotates away from the requested orientation, the requested one is
		// applied again; any failure to do so is ignored.
		if (orientation != -1) {
			try {
				if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
						&& orientation != Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(orientation);
				} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
						&& orientation != 0) {
					setRequestedOrientation(orientation);
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		final ViewGroup decor = (ViewGroup) window.getDecorView();
		final ViewGroup content = (ViewGroup) getWindow().findViewById(
				android.R.id.content);
		final Intent intent = getIntent();

		// Immersive mode is the default and hides the navigation bar with sticky immersive;
		// otherwise only the status bar is hidden.
		if (intent.getBooleanExtra("immersive", true)) {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		unitId = intent.getStringExtra("unit_id");
		session = AdRegistry.sessions.get(unitId);

		if (session == null) {
			// No session registered for this unit id
			finish();
			return;
		}

		session.addListener("close", new SessionListener() {
			@Override
			public void onEvent(String event) {
				ControllerActivity.this.finish();
			}
		});
		try {
			adConfig = new AdConfig(intent.getStringExtra("data"));
		} catch (JSONException e) {
			e.printStackTrace();
			finish();
			return;
		}

		// Type 1 forces portrait; every other type uses the orientation from the config.
		if (intent.getIntExtra("type", 0) != 1) {
			orientation = adConfig.getOrientation();
		} else {
			orientation = Configuration.ORIENTATION_PORTRAIT;
		}
		try {
			setRequestedOrientation(orientation);
		} catch (Exception e) {

		}
		webView = new WebView(this);
		content.addView(webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		fullscreenHelper = new FullscreenHelper(webView);

		WebViewUtils.prepare(webView);
		WebViewUtils.configureSettings(webView.getSettings());
		// Page script reaches JsBridge.dispatch under the name held in
		// WebViewUtils.jsInterfaceName.
		webView.addJavascriptInterface(jsBridge, WebViewUtils.jsInterfaceName);
		webView.setOnTouchListener(touchListener);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(downloadListener);
		videoController = new VideoController(webView);
		videoController.setConfig(adConfig);
		// Extras are optional for each unit and are only passed on when registered.
		if (AdRegistry.extras.containsKey(unitId)) {
			videoController.setExtra(AdRegistry.extras.get(unitId));
		}

		// Reset so the click interval reads -1 until this load finishes.
		pageStartTime = 0;
		webView.resumeTimers();
		// A config URL is loaded directly; otherwise HTML built from the config is loaded with an
		// about:blank base.
		if (adConfig.hasUrl()) {
			webView.loadUrl(adConfig.getUrl());
		} else {
			String html = HtmlBuilder.build(adConfig);
			webView.loadDataWithBaseURL("about:blank", html, "text/html",
					"UTF-8", null);
		}

		session.start();
		SdkTracker.track(this);
	}

	@Override
	protected void onDestroy() {
		// Both checks cover an early finish in onCreate, where session or webView was never set,
		// and webView is also cleared after detach.
		if (session != null) {
			session.destroy();
		}
		if (webView != null) {
			WebViewUtils.destroy(webView);
		}
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the field lets the delayed metrics task and onDestroy skip the view.
		webView.destroy();
		webView = null;
	}

	@Override
	protected void onPause() {
		WebViewUtils.pause(webView);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WebViewUtils.resume(webView);
		// Video playback is resumed only when the config has video.
		if (adConfig.hasVideo()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					videoController.resume();
				}
			});
		}
	}

	/**
	 * Returns whether WebViewUtils.handleUrl treated the URL as an ad click, passing false and the
	 * prepared metrics.
	 */
	private boolean checkUrlClick(String url, HashMap<String, String> metrics) {
		return WebViewUtils.handleUrl(this, session, unitId, adConfig, url,
				false, metrics);
	}
}
