// Stand-in for the QQ Connect SDK: the login's openid and access token.
package com.tencent.connect.auth;

public class QQToken {
    protected String openId;
    protected String accessToken;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
