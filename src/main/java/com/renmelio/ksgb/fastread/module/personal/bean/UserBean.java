/*
 * Data holder for a user record from the user endpoints. Almost every field is a string, even
 * numbers such as the balance; packageday and ad are nested objects. PersonCenterPresenter writes
 * it to the disk cache under the user id.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class UserBean {
    public String user_id;
    public String client_id;
    public String open_id;
    public String unionid;
    public String user_name;
    public String nickname;
    public String sex;
    public String headimgurl;
    public String city;
    public String province;
    public String country;
    public String reg_time;
    public String reg_ip;
    public String last_req_time;
    public String device_token;
    public String ios_is_online;
    public String ios_login_time;
    public String is_delete;
    public String account_balance;
    public String device_id;
    public String source;
    public String total_consume_coin;
    public String flower_num;
    public String is_pay;
    public AppointDay packageday;
    public PersonalAd ad;
}
