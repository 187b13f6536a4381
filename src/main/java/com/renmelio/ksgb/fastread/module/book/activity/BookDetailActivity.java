/*
 * Shows a book detail page by hosting a web fragment whose URL comes either from launch extras or
 * from a push-notification payload in the intent data. onCreate parses the intent first, so a URL
 * recovered from the push payload is the one placed in the fragment's arguments. Analytics page
 * timing is opened in onResume and closed in onPause. When the screen was opened from a push
 * payload, destroying it starts the main activity.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.module.book.fragment.BookDetailH5Fragment;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Description:  图书详情
 */

public class BookDetailActivity extends BaseActivity {
    /**
     * These are the extra keys; the fragment argument keys in onCreate reuse the same literal
     * strings for url, is_show_loading and extend.
     */
    public static final String EXTRA_PARAM_URL = "url";
    public static final String EXTRA_PARAM_TITLE = "title";
    public static final String EXTRA_PARAM_EXTEND = "extend";
    public static final String EXTRA_IS_SHOW_LOADING = "is_show_loading";
    private String mUrl;
    private String mTitle;
    private Bundle mExtendParams;
    private boolean isShowLoading;
    /**
     * Set only when a push payload parses far enough; onDestroy checks it.
     */
    private boolean mIsJumpToHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the fragment arguments are built, because processVipJpushChannel
        // may replace mUrl.
        parseIntent();
        goneTitlebar(false);
        BookDetailH5Fragment fragment = new BookDetailH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", mUrl);
        bundle.putBoolean("is_show_loading", isShowLoading);
        bundle.putBundle("extend", mExtendParams);
        // needinjectjs is always true, unlike the other arguments, which come from the intent.
        bundle.putBoolean("needinjectjs", true);
        fragment.setArguments(bundle);
        showFragment(fragment, "book_detail");
    }

    private void parseIntent() {
        mUrl = getIntent().getStringExtra(EXTRA_PARAM_URL);
        mTitle = getIntent().getStringExtra(EXTRA_PARAM_TITLE);
        mExtendParams = getIntent().getBundleExtra(EXTRA_PARAM_EXTEND);
        // Defaults to false when the extra is absent, as in a push launch; actionStart always
        // passes true.
        isShowLoading = getIntent().getBooleanExtra(EXTRA_IS_SHOW_LOADING, false);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        mTitlePlaceHolder.setBackgroundColor(Color.parseColor("#2B2B2B"));
        processVipJpushChannel();//处理会员推送过来的数据
    }

    /**
     * 处理会员推送过来的数据
     */
    private void processVipJpushChannel() {
        Uri uri = getIntent().getData();
        // Push data is read only when no URL extra was given, so an explicit URL always wins.
        if (uri != null && TextUtils.isEmpty(mUrl)) {
            String paramsStr;
            String uriStr = uri.toString();
            try {
                // The whole data URI string is parsed as a JSON object. A URI that is not JSON
                // throws and is caught below, which leaves mUrl unchanged.
                JSONObject jsonObject = new JSONObject(uriStr);
                JSONObject nExtras = jsonObject.getJSONObject("n_extras");
                paramsStr = nExtras.getString("notify");
                String msgId = jsonObject.getString("msg_id");
                NotifyBean notifyBean = JsonUtils.json2BeanByFastJson(paramsStr, NotifyBean.class);
                String notify_url = notifyBean.notify_url;
                // An empty notify_url keeps mUrl empty, but the launch is still marked as coming
                // from a push.
                if (!TextUtils.isEmpty(notify_url)) {
                    mUrl = notify_url;
                }
                mIsJumpToHome = true;
                JPushInterface.reportNotificationOpened(this, msgId, (byte) 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. The result request code
     * is 0.
     */
    public static void actionStart(Context context, String url, String title, Bundle extend) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra(EXTRA_PARAM_URL, url);
        intent.putExtra(EXTRA_PARAM_TITLE, title);
        intent.putExtra(EXTRA_PARAM_EXTEND, extend);
        intent.putExtra(EXTRA_IS_SHOW_LOADING, true);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * Convenience form that passes no extend bundle.
     */
    public static void actionStart(Context context, String url, String title) {
        actionStart(context, url, title, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page before pausing, the reverse of the order used in onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsJumpToHome) AppMainActivity.actionStart(this); //如果是来自Jpush的图书消息，则打开主页
    }
}
