package com.renmelio.common.fastread.doudou.common.urlrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

/**
 * Opens a link: web pages in the app's H5 screen ("/common/h5"), app links such as
 * client://renmelio/main in the screen of this app that declares them. No such screen throws
 * ActivityNotFoundException.
 */
public class UrlRouter {
    private final Context mContext;

    private UrlRouter(Context context) {
        mContext = context;
    }

    public static UrlRouter from(Context context) {
        return new UrlRouter(context);
    }

    public void jump(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            ARouterUtils.toActivity("/common/h5", "url", url);
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The screens read the link's query as string extras (tab_index, deeplink_jump_url, ...).
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        intent.setPackage(mContext.getPackageName());
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
