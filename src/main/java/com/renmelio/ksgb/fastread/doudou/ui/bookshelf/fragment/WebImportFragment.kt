/*
 * Shows a web page in a fragment so the user can browse a site and download books from it into the
 * app. The URL comes from the fragment arguments, and the page runs in an InnerWebView whose
 * clients drive a shared progress bar, empty layout and swipe-refresh state. Downloads the page
 * starts must pass a file-type check and a 500 ms debounce before WebDownloadManager gets them and
 * the download list dialog opens. Requests that match a prefix list read from the filterUrl.json
 * asset get an empty response. onCreateView reads the arguments and builds the views, updateViews
 * then loads the page and starts reading the filter list, and onDestroy tears it all down. Import
 * results arrive as ImportEvent posts on EventBus.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.reflect.TypeToken

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.SwipeRefreshHelper
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.downloaddialog.DownloadListDialog
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.manager.WebDownloadManager
import com.renmelio.ksgb.fastread.common.view.MySwipeRefreshLayout
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.MyWebView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.event.ImportEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.coroutine.launch
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sjj.alog.Log

/**
 * Handles both retry from the empty layout and pull-to-refresh, and sends both to the same
 * loadUrl() reload.
 */
class WebImportFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, EmptyLayout.OnRetryListener {

    /**
     * Bundle key for the page address. It must match the literal "url" that newInstance writes.
     */
    val EXTRA_PARAM_URL = "url"

    val BRIDGE_NAME = "bridge"

    var mProgressBar: ProgressBar? = null
    var mContainer: FrameLayout? = null
    /**
     * Replaced by a fresh InnerWebView each time initView runs, and set to null in onDestroy, so
     * callers of getWebview must handle null.
     */
    var mWebView: MyWebView? = null
    var mEmptyLayout: EmptyLayout? = null
    var mSwipeRefresh: MySwipeRefreshLayout? = null
    /**
     * The last non-empty URL given. A reload with no argument reuses it.
     */
    var mUrl: String? = null
    /**
     * Time in milliseconds of the last download that was accepted. The download debounce measures
     * from it.
     */
    var mLastClick = 0L
    /**
     * Holds the delayed dialog tasks scheduled by the download listener so onDestroy can cancel
     * any still pending.
     */
    var mDisposes = mutableListOf<Disposable>()
    var mExtraContainer: FrameLayout? = null
    var mTopExtraContainer: FrameLayout? = null
    var mRootContainer: LinearLayout? = null

    protected fun isLazyLoad(): Boolean {
        return false
    }


    /**
     * Inflates with a null root, so the layout_ attributes on the layout's root element are
     * ignored. The arguments are parsed before initView so mUrl is set before any load.
     */
    override fun onCreateView(inflater: LayoutInflater, container:
    ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.activity_h5_layout_b, null, false)
        parseArument()
        initView(view)
        // The check stops a second registration, which EventBus rejects with an exception, if the
        // view is created again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return view
    }

    fun getWebview(): WebView? {
        return mWebView
    }

    protected fun initView(view: View) {
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh)
        mExtraContainer = view.findViewById(R.id.extra_container)
        mProgressBar = view.findViewById(R.id.progressBar)
        mContainer = view.findViewById(R.id.container)
        mEmptyLayout = view.findViewById(R.id.empty_layout)
        mRootContainer = view.findViewById(R.id.root_container)
        mTopExtraContainer = view.findViewById(R.id.top_extra_container)

        // Destroys the WebView left over from an earlier view creation before replacing it, so the
        // old instance does not keep running.
        mWebView?.destroy()
        // The WebView is built in code rather than taken from the layout, so it picks up this
        // fragment's settings and clients in InnerWebView's init.
        mWebView = InnerWebView(activity)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        mContainer?.addView(mWebView, params)
        mWebView?.overScrollMode = View.OVER_SCROLL_NEVER
        mWebView?.isHorizontalScrollBarEnabled = false
        mWebView?.isVerticalScrollBarEnabled = false
        mEmptyLayout?.setRetryListener(this)
        SwipeRefreshHelper.init(mSwipeRefresh, this)
        // isEnableSwipeRefreshLayout is always true here, so refresh starts enabled and the scroll
        // listener below then toggles it.
        mSwipeRefresh?.isEnabled = isEnableSwipeRefreshLayout
        // pull-to-refresh is only allowed while the page is scrolled to the top
        mWebView?.setOnScrollChangedListener { scrollX, scrollY, oldScrollX, oldScrollY ->
            if (!isEnableSwipeRefreshLayout)
                return@setOnScrollChangedListener
            if (scrollY == 0) {
                mSwipeRefresh?.isEnabled = true
            } else {
                mSwipeRefresh?.isEnabled = false
            }
        }
    }

    /**
     * Null until loadAdBlockUrl finishes, and until then block() lets every request through. The
     * whole list is swapped in at once and never changed in place afterwards.
     */
    var adBlockUrl: List<Regex>? = null

    private fun loadAdBlockUrl() {
        launch {
            // Reads the whole asset into one string. If the asset is missing or is not a JSON
            // string array, the error is raised inside launch and adBlockUrl stays null.
            val url = resources.assets.open("filterUrl.json", AssetManager.ACCESS_BUFFER).use { stream ->
                stream.bufferedReader().readText()
            }
            val type = object : TypeToken<Set<String>>() {}.type
            val set: Set<String> = SettingManager.gson.fromJson(url, type)
            adBlockUrl = CopyOnWriteArrayList<Regex>().apply {
                set.forEach {
                    add(Regex("\\A$it.*"))
                }
            }
        }
    }

    protected fun parseArument() {
        arguments?.let {
            mUrl = it.getString(EXTRA_PARAM_URL)
        }
    }

    /**
     * A non-empty argument replaces the stored URL, while null or "" reloads the stored one. The
     * method does nothing if there is no URL or the views were never built.
     */
    protected fun loadUrl(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            mUrl = url
        }
        if (TextUtils.isEmpty(mUrl)) {
            return
        }
        if (mProgressBar == null)
            return
        // Progress above 0 means a page has shown before, so the old page stays visible with the
        // empty layout hidden. With no page yet, status 2 is shown instead.
        if (!NetUtils.isNetworkAvailable(activity)) {
            if (mProgressBar!!.progress <= 0) {
                mEmptyLayout?.setEmptyStatus(2)
            } else {
                mEmptyLayout?.hide()
            }
            mSwipeRefresh?.isRefreshing = false
            return
        }
        // Resets the cache mode on every online load, because initWebSetting switches to
        // cache-only when the network was down at setup time.
        mWebView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        mWebView?.loadUrl(mUrl!!)
        mSwipeRefresh?.isRefreshing = false
        // The listener is set again on every load. It handles each file download the page starts,
        // ignoring anything that is not an http(s) URL or that arrives once the activity is gone.
        mWebView?.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (TextUtils.isEmpty(url)) {
                return@setDownloadListener
            }
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return@setDownloadListener
            }
            if (activity == null || activity!!.isFinishing)
                return@setDownloadListener
            // Without storage permission, the permission is requested and this download is
            // dropped. The user has to tap the link again after granting it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 818)
                    return@setDownloadListener
                }
            }
            LogUtils.logi("web_import", "url:$url")
            // URLDecoder.decode can throw on malformed percent escapes. runCatching then logs the
            // raw URL instead.
            LogUtils.logi("web_import", "decode url:${runCatching { URLDecoder.decode(url) }.getOrDefault(url)}")
            LogUtils.logi("web_import", "userAgent:$userAgent")
            LogUtils.logi("web_import", "contentDisposition:$contentDisposition")
            LogUtils.logi("web_import", "mimetype:$mimetype")
            LogUtils.logi("web_import", "contentLength:$contentLength")
            if (TextUtils.isEmpty(url)) {
                return@setDownloadListener
            }
            // Example of the debounce: an accepted tap at t=1000 ms sets mLastClick. A tap at
            // t=1300 gives a gap of 300, not over 500, and is ignored. A tap at t=1600 gives a gap
            // of 600 and downloads.
            if (checkUrl(url, contentDisposition, mimetype)) {
                var cost = (System.currentTimeMillis() - mLastClick > 500)
                if (cost) {
                    val instance = WebDownloadManager.instance
                    instance?.downloadFile(url, contentLength)
                    // The dialog opens 100 ms after the download is queued, on the main thread.
                    // The task is kept so onDestroy can cancel it if the fragment goes first.
                    mDisposes.add(AndroidSchedulers.mainThread().scheduleDirect({ DownloadListDialog.show(activity as AppCompatActivity) }, 100L, TimeUnit.MILLISECONDS))
                    mLastClick = System.currentTimeMillis()
                }
            } else {
                var type = ""
                // The type shown is everything after the last "." anywhere in the URL. It stays
                // empty when there is no dot or the URL starts with one.
                val indexOf = url.lastIndexOf(".")
                if (indexOf > 0)
                    type = url.substring(indexOf + 1)
                ToastUtil.showMessage("不支持的文件下载类型 ($type)")
            }
        }
    }

    /**
     * Accepts a download if the URL ends in ".txt" in any case, or if Content-Disposition splits
     * on ";" into two or more parts. For example, "attachment; filename=a.epub" gives 2 parts and
     * passes, while "attachment" alone gives 1 part and fails. The MIME type is not checked.
     */
    private fun checkUrl(url: String, contentDisposition: String, mimeType: String): Boolean {
        if (url.endsWith(".txt", true)) {
            return true
        }
        if(!TextUtils.isEmpty(contentDisposition)) {
            var split = contentDisposition.split(";")
            if (Utils.isEmptyList(split) || split.size <= 1) {

            } else {
                return true
            }
        }
        return false
    }

    /**
     * Reloads the stored mUrl. Retry, refresh and updateViews all use this.
     */
    protected fun loadUrl() {
        loadUrl(null)
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun initWebSetting(mProWebView: WebView?, webSettings: WebSettings) {
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadsImagesAutomatically = true
        webSettings.setAppCacheEnabled(false)
        webSettings.databaseEnabled = true
        //开启DOM存储。
        webSettings.domStorageEnabled = true
        //设置缓存模式,一共有四种模式
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.blockNetworkImage = false

        // Lets page scripts open windows without a user gesture. A fixed 100% text zoom and
        // disabled zoom controls keep the page at the size the site lays out.
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.textZoom = 100
        webSettings.builtInZoomControls = false
        webSettings.setSupportZoom(false)
        webSettings.displayZoomControls = false
        webSettings.loadWithOverviewMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, HTTPS pages may also load HTTP sub-resources. Older releases keep
            // their built-in default.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // Read once when settings are applied. A WebView set up offline loads only from cache
        // until loadUrl resets the mode.
        if (!NetUtils.isNetworkAvailable(activity)) {
            webSettings.cacheMode = WebSettings.LOAD_CACHE_ONLY// 设置为缓存模式
        }
    }

    /**
     * Runs the load before the settings are applied again and before the filter list is read.
     * Requests made before the list is ready are not filtered.
     */
    override fun updateViews() {
        super.updateViews()
        loadUrl()
        mWebView?.apply {
            settings?.let {
                initWebSetting(mWebView, it)
            }
        }
        loadAdBlockUrl()
    }


    override fun onRetry() {
        loadUrl()
    }

    override fun onRefresh() {
        loadUrl()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(activity)
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(activity)
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    /**
     * Delivered on the main thread. The loading indicator is dismissed for every event, but a
     * toast only shows when the tag equals this class's name. Code 1 means success, code 0 means
     * failure with errorDesc, and other codes show nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleImportEvent(event: ImportEvent) {
        dismissLoading()
        if (event.code == 1) {
            if (event.tag == javaClass.name) {
                ToastUtil.showMessage("成功加入书架")
            }
        } else if (event.code == 0 && event.tag == javaClass.name) {
            ToastUtil.showMessage("加入书架失败:" + event.errorDesc)
        }

    }


    protected val isEnableSwipeRefreshLayout: Boolean
        get() = true

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancels dialog tasks still waiting to run, so none fires against a destroyed activity.
        mDisposes.forEach { it.dispose() }
        // Child views are removed before destroy, and the field is set to null so later calls
        // through mWebView do nothing.
        mWebView?.removeAllViews()
        mWebView?.destroy()
        mWebView = null
    }

    /**
     * WebView with this fragment's settings, a chrome client that drives the progress bar and JS
     * dialogs, and a page client that adds ad filtering on top of InnerWebViewClient.
     */
    private inner class InnerWebView(context: Context?) : MyWebView(context) {
        init {
            initWebSetting(this, settings)

            webChromeClient = InnerWebChromeClient()
            webViewClient = InnerWebViewClient()
            // This anonymous subclass is the client that stays on the WebView, so its overrides
            // decide redirects and request filtering.
            webViewClient = object : InnerWebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // On API 21+ the request form is handed to the string form below, so both
                    // paths share one rule.
                    return if (Build.VERSION.SDK_INT >= 21) {
                        shouldOverrideUrlLoading(view, request?.getUrl().toString())
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Any URL starting with "http" returns false and the WebView loads it itself.
                    // Any other scheme, or null, returns true and the navigation is dropped.
                    val isEnableWebRedirect = url?.startsWith("http") ?: false
                    return !isEnableWebRedirect
                }

                override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                    // A matching URL gets the empty response. Any other URL is logged and passed
                    // to the default handling.
                    return block(url) ?: run {
                        LogUtils.logi("url $url")
                        super.shouldInterceptRequest(view, url)
                    }
                }

                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    // From API 21 on, the request form checks the same filter. Below that, or with
                    // a null request, the default handling applies.
                    if (Build.VERSION.SDK_INT >= 21 && request != null) {
                        request.url.toString().let {
                            return block(it) ?: run {
                                LogUtils.logi("url $it")
                                super.shouldInterceptRequest(view, request)
                            }
                        }
                    }
                    return super.shouldInterceptRequest(view, request)
                }

                // an empty response stops requests matching the ad filter list
                private fun block(url: String?): WebResourceResponse? {
                    url?.let { u ->
                        adBlockUrl?.firstOrNull { r -> r.containsMatchIn(u) }?.let {
                            Log.e("url $u")
                            return WebResourceResponse(null, null, null)
                        }
                    }
                    return null
                }
            }
        }

        inner class InnerWebChromeClient : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // When the fragment is detached the alert is not shown. Returning true still marks
                // the alert as handled.
                if (!isAdded || activity == null || activity!!.isFinishing) {
                    return true
                }
                val builder = AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
                        .setPositiveButton("确定", null)
                // 屏蔽keycode等于84之类的按键
                builder.setOnKeyListener { dialog, keyCode, event -> true }
                // 禁止响应按back键的事件
                builder.setCancelable(false)
                val dialog = builder.create()
                if (activity != null && !activity!!.isFinishing) {
                    dialog.show()
                }
                // Confirms right away, so the page's script goes on without waiting for the user
                // to close the dialog.
                result?.confirm()
                return true
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // When the dialog cannot be shown the result is cancelled, so the page's confirm()
                // gets false instead of hanging.
                if (!isAdded || activity == null || activity!!.isFinishing) {
                    result?.cancel()
                    return true
                }
                val builder = AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
                        .setPositiveButton("确定") { dialog, which -> result?.confirm() }.setNeutralButton("取消") { dialog, which -> result?.cancel() }
                // Every path that closes the dialog resolves the result, so the page's script gets
                // an answer. The key listener below consumes all keys, back included.
                builder.setOnCancelListener { dialog -> result?.cancel() }

                // 屏蔽keycode等于84之类的按键
                builder.setOnKeyListener { dialog, keyCode, event ->
                    LogUtils.logv("onJsConfirm", "keyCode==" + keyCode + "event=" + event)
                    true
                }
                val dialog = builder.create()
                if (activity != null && !activity!!.isFinishing) {
                    dialog.show()
                }
                return true
            }

            /**
             * Uses the default prompt handling of the WebView.
             */
            override fun onJsPrompt(view: WebView?, url: String?, message: String?,
                                    defaultValue: String?, result: JsPromptResult?): Boolean {
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }


            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (mProgressBar == null)
                    return
                // Progress is only raised within a load and starts over after a load reached 100.
                // At 100 the bar is hidden and the empty layout dismissed. loadUrl reads this
                // value to tell whether a page has shown before.
                if (mProgressBar!!.progress < newProgress || mProgressBar!!.progress >= 100) {
                    // Example: progress at 30 followed by a report of 20 is ignored, because
                    // progress never goes back within a load. Once it has reached 100, a report of
                    // 10 from the next load is accepted.
                    mProgressBar?.progress = newProgress
                    mProgressBar?.visibility = View.VISIBLE
                    if (newProgress >= 100) {
                        mProgressBar?.visibility = View.GONE
                        mEmptyLayout?.hide()
                    }
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (TextUtils.isEmpty(title)) {
                    return
                }
                // This is a substring check, so a title such as "Chapter 404" also blanks the
                // page. "Error" is matched case-sensitively.
                if (title != null && (title.contains("404") || title.contains("500") || title.contains("Error")) && view != null) {
                    view.loadUrl("about:blank")
                }
            }
        }


        /**
         * Base page client. It shows the progress bar when a page starts, hides it and the empty
         * layout when the page finishes, and refuses certificate errors.
         */
        private open inner class InnerWebViewClient : WebViewClient() {
            /**
             * Set once the first page starts, so the loading status 1 of the empty layout shows
             * only for this client's first page.
             */
            var isFirst = false
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                DisplayUtils.visible(mProgressBar)
                if (!isFirst) {
                    mEmptyLayout?.setEmptyStatus(1)
                    isFirst = true
                }
            }

            /**
             * On API 21+ it loads the requested URL in the same WebView and reports the navigation
             * as handled.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return if (Build.VERSION.SDK_INT >= 21) {
                    view?.loadUrl(request?.url.toString())
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Null or http(s) URLs are loaded in this WebView. Any other scheme is handed to
                // the system as a VIEW intent.
                if (url == null || url.startsWith("http") || url.startsWith("https")) {
                    if (view != null) {
                        view.loadUrl(url!!)
                    }
                    return true
                } else {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    val uri = Uri.parse(url)
                    intent.data = uri
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // If no app can open the scheme, the failure is swallowed and the navigation
                    // is still reported as handled.
                    try {
                        startActivity(intent)
                    } catch (ignored: Throwable) {
                    }
                    return true
                }
            }

            /**
             * Hides the progress bar and empty layout whatever the page status, including pages
             * blanked by onReceivedTitle.
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                DisplayUtils.gone(mProgressBar)
                mEmptyLayout?.hide()
            }

            override fun onReceivedSslError(view: WebView?, handler:
            SslErrorHandler?, error: SslError?) {
                // Cancelling makes the WebView refuse pages whose certificate fails validation
                // instead of loading them.
                super.onReceivedSslError(view, handler, error)
                handler?.cancel()
            }
        }


    }

    companion object {

        /**
         * Builds the fragment with the URL under the "url" key, where parseArument reads it. A
         * null URL leaves the page blank until loadUrl gets a non-empty one.
         */
        fun newInstance(url: String?): WebImportFragment {
            val fragment = WebImportFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }
}
