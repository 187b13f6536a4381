/*
 * Carries the outcome of a third-party bind from BindHelper to subscribers on the default
 * EventBus.
 */
package com.renmelio.ksgb.fastread.module.login.event;

import com.renmelio.ksgb.fastread.module.login.bean.BindUserBean;

public class BindEvent {
  public static final int SUCCESS = 1;
  public static final int FAILED = 0;

  // 0是失败，1是成功
  public int code;
  // 登录类型：QQ、WEIBO
  public String loginType;

  /**
   * Set only on success; it stays null in failure events.
   */
  public BindUserBean bindUserBean;
}
