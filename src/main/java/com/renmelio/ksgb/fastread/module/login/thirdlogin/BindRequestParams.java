/*
 * Request body for bindUser. Its fields go through toJsonStr and jsonStrToMap into the form.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

public class BindRequestParams extends BaseRequestParams {
  public String openid;
  public String unionid;
  public String access_token;
  public String type;
}
