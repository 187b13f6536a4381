package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import com.renmelio.common.fastread.doudou.app.params.CommonParams;

/** Binding a QQ or Weibo account to the user (yd/user/appthirdpartybind); type "QQ" or "WEIBO". */
public class BindRequestParams extends CommonParams {
    public String openid;
    public String unionid;
    public String access_token;
    public String type;
}
