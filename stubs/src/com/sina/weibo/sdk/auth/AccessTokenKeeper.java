// Stand-in for the Weibo SDK: keeps the last Weibo token.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
                .putString("access_token", token.getToken()).putString("uid", token.getUid()).apply();
    }
}
