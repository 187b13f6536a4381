// Stand-in for the QQ Connect SDK: there is no QQ app here, so login ends at once with an error
// (code -1); a session is valid only once a token and openid were set.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQTokenHolder mToken = new QQTokenHolder();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken.getAccessToken()) && !TextUtils.isEmpty(mToken.getOpenId());
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not available", null));
        return -1;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.set(accessToken, mToken.getOpenId());
    }

    public void setOpenId(String openId) {
        mToken.set(mToken.getAccessToken(), openId);
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public String getAccessToken() {
        return mToken.getAccessToken();
    }

    private static class QQTokenHolder extends QQToken {
        void set(String accessToken, String openId) {
            this.accessToken = accessToken;
            this.openId = openId;
        }
    }
}
