/*
 * Shows the page from the intent extra "url" in a WebView with a toolbar titled from the "title"
 * extra. If the intent has a task_type, that task is reported through TaskCompleteUtils.Complete
 * before the page loads. Link clicks are routed as follows: WeChat-pay and alipay schemes go to an
 * external app, http and https links reload in the WebView with a Referer header, and all other
 * links are dropped. The page's own title replaces the toolbar title once it arrives, and the back
 * key steps through web history before closing the screen.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.TaskCompleteUtils;

import java.util.HashMap;
import java.util.Map;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/make_money/wowan_detail")
public class MakeMoneyH5Activity extends BaseActivity {

  @BindView(R.id.webview)
  WebView webview;
  private String mUrl;
  private int mKeyCode;
  private String title;
  private String task_type;

  @Override
  protected int getLayoutId() {
    return R.layout.makemoney_h5_activity;
  }

  @Override
  protected void initView() {
    Intent intent = getIntent();
    mUrl = intent.getStringExtra("url");
    title = intent.getStringExtra("title");
    task_type = intent.getStringExtra("task_type");
    //完成对应任务
    if (!TextUtils.isEmpty(task_type)){
      // task_type must be numeric, because Integer.valueOf throws NumberFormatException on
      // anything else, such as "abc".
      TaskCompleteUtils.Complete(Integer.valueOf(task_type));
    }
    if (TextUtils.isEmpty(title)) {
      // Falls back to a fixed app name when no title is passed.
      setTitleContent(R.mipmap.back, "豆豆免费小说", "");
    } else {
      setTitleContent(R.mipmap.back, title, "");
    }
    final WebSettings webSetting = webview.getSettings();
    // 设置WebView支持JavaScript
    webSetting.setJavaScriptEnabled(true);
    // 设置WebView支持DOM存储
    webSetting.setDomStorageEnabled(true);
    // 设置WebView可以显示放大按钮和缩小按钮
    webSetting.setBuiltInZoomControls(true);
    // Every setWebViewClient call replaces the previous client; the one installed right after
    // loadUrl is the one that handles link clicks.
    webview.setWebViewClient(new WebViewClient());
    //设置Web视图缓存
    webSetting.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

    //设置可以访问文件
    webSetting.setAllowFileAccess(true);
    //开启应用缓存
    webSetting.setAppCacheEnabled(true);

    //提高渲染优先级
    webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
    webview.addJavascriptInterface(null, "");

    //清除网页访问留下的缓存
    //由于内核缓存是全局的因此这个方法不仅仅针对webview而是针对整个应用程序.
    webview.clearCache(true);

    webview.setWebViewClient(new WebViewClient());

    webview.loadUrl(mUrl);
    webview.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Payment schemes are handed to an external app through ACTION_VIEW. If no app can handle
        // them, the link is ignored.
        if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay")) {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));//url为 微信或者支付宝支付的scheme，赋值给intent
          try {
            // If no installed app handles the scheme, the exception is logged and the link is
            // dropped.
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            Log.w(TAG, "shouldOverrideUrlLoading: no app for " + url);
          }
          return true;

        }
        // An https URL also passes the next check, so it is loaded twice with the same Referer
        // header, while a plain http URL is loaded once.
        if (url.startsWith("https")) {
          //加载https请求的url
          Map<String, String> maProtemessageBeanMap = new HashMap<>();
          //增加Referer header
          maProtemessageBeanMap.put("Referer", "http://www.shandw.com");
          webview.loadUrl(url, maProtemessageBeanMap);
        }
        if (url.startsWith("http") || url.startsWith("https")) {
          //处理http和https开头的url
          Map<String, String> maProtemessageBeanMap = new HashMap<>();
          //增加Referer header
          maProtemessageBeanMap.put("Referer", "http://www.shandw.com");
          view.loadUrl(url, maProtemessageBeanMap);
        }
        // Returning true for every URL stops the WebView from loading anything by itself, so
        // schemes other than payment or http(s) are ignored.
        return true;
      }
    });
    //用网页标题更新标题栏
    WebChromeClient webChrome = new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // Each page title received replaces the title that came from the intent.
        setTitleContent(R.mipmap.back, title, "");
      }
    };
    webview.setWebChromeClient(webChrome);
  }


  @Override
  protected void onLeftClick(View v) {
    // The toolbar's left button closes the screen directly, without stepping back through web
    // history.
    finish();
  }

  @Override
  protected boolean showToolBar() {
    return true;
  }


  @Override
  public void onSuccessful(Object object, int action, Map otherInfo) {

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back goes to the previous web page while there is history, and only closes the activity once
    // there is none left.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webview.canGoBack()) {
      Log.d(TAG, "onKeyDown: " + mKeyCode);
      this.webview.goBack(); //goBack()表示返回WebView的上一页面
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
