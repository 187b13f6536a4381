/*
 * Holds one recharge record as plain public fields. ChargeAdapter reads it to build a history row.
 */
package com.renmelio.ksgb.fastread.module.login.bean;

public class ChargeBean {
  // 业务类型
  public static final int TYPE_NORMAL = 0;
  /**
   * ChargeAdapter compares business_type with these codes. Any other value keeps the plain
   * recharge label.
   */
  public static final int TYPE_DAY_PAYMENT = 1;
  public static final int TYPE_AD = 2;
  public static final int TYPE_GIVE = 3;

  public String user_id;
  // 金币
  public String coin;
  // 付款金额
  public String total_fee;
  // 付款方式
  public String pay_type;
  public String pay_type_info;
  // 订单号
  public String order_no;
  // 标识
  public String flag;
  // 业务类型
  public int business_type;
  // 创建时间
  public String create_time;
  // 完成时间
  public String finish_time;
  public String user_name;
}
