/*
 * Shows a web page inside a BaseH5Fragment, using the address, title and options taken from the
 * launching Intent. onCreate parses the Intent first and then builds the fragment from those
 * values, so parseIntent must run before showH5Fragment. When the Intent has no url extra, a push
 * payload in the Intent data can supply the url, and the screen then opens the home activity when
 * it is destroyed. Both the back key and the title bar's left button step back through the WebView
 * history before the screen closes.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class CommonH5Activity extends BaseActivity {
    public static final String EXTRA_PARAM_URL = "url";
    public static final String EXTRA_IS_HIDE_TITLE = "hide_title";
    public static final String EXTRA_PARAM_TITLE = "title";
    public static final String EXTRA_IS_SHOW_LOADING = "is_show_loading";
    public static final String EXTRA_PARAM_EXTEND = "extend";
    public static final String EXTRA_PARAM_NEEDINJECTJS = "needinjectjs";
    private String mUrl;
    private String mTitleStr;
    private BaseH5Fragment mFragment;
    private Bundle mExtendParams;
    private boolean isShowLoading;
    private boolean mNeedInjectJs;
    //消息推送点击进入时，关闭后跳转首页
    private boolean mIsJumpToHome;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseIntent();
        showH5Fragment();

        // The title bar's back area steps back through the web history or finishes the screen;
        // unlike onBackPressed, it does nothing if the fragment is not added or has no WebView.
        mTitle.getLeftContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragment != null && mFragment.isAdded()) {
                    if (mFragment.getWebview() != null) {
                        WebView wv = mFragment.getWebview();
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            }
        });
    }

    public void parseIntent() {
        mUrl = getIntent().getStringExtra(EXTRA_PARAM_URL);
        String isHideTitle = getIntent().getStringExtra(EXTRA_IS_HIDE_TITLE);
        mTitleStr = getIntent().getStringExtra(EXTRA_PARAM_TITLE);
        mExtendParams = getIntent().getBundleExtra(EXTRA_PARAM_EXTEND);
        isShowLoading = getIntent().getBooleanExtra(EXTRA_IS_SHOW_LOADING, false);
        mNeedInjectJs = getIntent().getBooleanExtra(EXTRA_PARAM_NEEDINJECTJS, false);
        if (!TextUtils.isEmpty(mTitleStr)) {
            setTitle(mTitleStr);
        }
        // The hide flag arrives as a string extra. Non-numeric text is rejected before parseInt is
        // called, so "abc" leaves the bar visible, while "1" hides it.
        if (!TextUtils.isEmpty(isHideTitle) && TextUtils.isDigitsOnly(isHideTitle)
                && Integer.parseInt(isHideTitle) == 1) {
            //如果隐藏标题栏
            goneTitlebar();
        }

        // This reads mUrl, so it must run after the url extra has been read above.
        processVipJpushChannel();
    }

    private void processVipJpushChannel() {
        Uri intentData = getIntent().getData();
        // The data string is parsed as JSON: n_extras.notify holds a nested JSON string and msg_id
        // sits at the top level. If reading any of these fails, the exception is caught and mUrl
        // and mIsJumpToHome stay unchanged.
        if (intentData != null && TextUtils.isEmpty(mUrl)) {//通过推送数据进入时从中取出url
            String vipData = intentData.toString();
            try {
                JSONObject jsObject = new JSONObject(vipData);
                String notify = jsObject.getJSONObject("n_extras").getString("notify");
                String msgId = jsObject.getString("msg_id");
                NotifyBean notifyBean = JsonUtils.json2BeanByFastJson(notify, NotifyBean.class);
                String notify_url = notifyBean.notify_url;
                // An empty notify_url leaves mUrl empty, but the screen still jumps home when it
                // closes.
                if (!TextUtils.isEmpty(notify_url)) {
                    mUrl = notify_url;
                }
                //通知极光服务器该通知已被打开
                mIsJumpToHome = true;
                JPushInterface.reportNotificationOpened(this, msgId, (byte) 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the parsed values to the fragment under the same keys used for the Intent extras,
     * then keeps the fragment in mFragment so the back handling can reach its WebView.
     */
    protected void showH5Fragment() {
        BaseH5Fragment f = provideH5Fragment();


        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PARAM_URL, mUrl);
        bundle.putBoolean(EXTRA_IS_SHOW_LOADING, isShowLoading);
        bundle.putBundle(EXTRA_PARAM_EXTEND, mExtendParams);
        bundle.putBoolean(EXTRA_PARAM_NEEDINJECTJS, mNeedInjectJs);

        f.setArguments(bundle);
        showFragment(f, this.getClass().getSimpleName());

        mFragment = f;
    }

    /**
     * Override point for subclasses that need a specialised fragment; whichever fragment is
     * returned gets the same arguments.
     */
    protected BaseH5Fragment provideH5Fragment() {
        BaseH5Fragment f = new BaseH5Fragment();
        return f;
    }

    /**
     * Static, so it is shared by every launch in the process: two actionStart calls less than 500
     * ms apart, from any caller, drop the second one.
     */
    private static long sClickTime;

    /**
     * 通用的启动来源页面的跳转
     *
     * @param params  扩展参数bundle
     */
    public static void actionStart(Context context, String url, String title, Bundle params, boolean needInjectJs) {
        // Launches with request code 0.
        actionStart(context, url, title, params, 0, needInjectJs);
    }

    /**
     * 通用的启动来源页面的跳转
     *
     * @param params      扩展参数bundle
     * @param requestCode 使用方需要知道h5回传的resultCode时使用
     */
    public static void actionStart(Context context, String url, String title, Bundle params, int requestCode, boolean needInjectJs) {
        // Example: a call at 10,000 ms launches and records that time; a call at 10,300 returns
        // without launching and leaves the time as it was; a call at 10,600 launches.
        if (System.currentTimeMillis() - sClickTime < 500) {
            return;
        }
        sClickTime = System.currentTimeMillis();
        // The context is later cast to Activity, so callers must pass an Activity.
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra(EXTRA_PARAM_URL, url);
        intent.putExtra(EXTRA_PARAM_TITLE, title);
        intent.putExtra(EXTRA_PARAM_EXTEND, params);
        intent.putExtra(EXTRA_PARAM_NEEDINJECTJS, needInjectJs);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Uses no extend bundle and turns script injection on.
     */
    public static void actionStart(Context context, String url, String title) {
        actionStart(context, url, title, null, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the runtime class's simple name, so subclasses report under their own
        // names.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsJumpToHome) {//消息推送点击过来的到此页面，关闭时打开首页
            AppMainActivity.actionStart(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the web history when possible; otherwise the default back handling
        // closes the screen.
        if (mFragment != null && mFragment.isAdded()) {
            if (mFragment.getWebview() != null) {
                WebView wv = mFragment.getWebview();
                if (wv.canGoBack()) {
                    wv.goBack();
                    return;
                }
            }
        }
        super.onBackPressed();
    }
}
