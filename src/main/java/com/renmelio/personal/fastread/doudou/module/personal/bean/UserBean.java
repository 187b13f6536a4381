/*
 * Plain record of a user account: identity and device ids, tokens, profile, region, balances,
 * registration data, a PersonalAd and an AppointDay.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import com.renmelio.common.fastread.doudou.common.business.person.PersonalAd;

public class UserBean
{
    public String account_balance;
    /**
     * A PersonalAd object rather than a string like most fields here.
     */
    public PersonalAd ad;
    public String beans_balance;
    public String city;
    public String client_id;
    public String country;
    public String dd_au_token;
    public String device_id;
    public String device_token;
    public String flower_num;
    public String headimgurl;
    public String is_delete;
    public String is_new_user;
    public String is_pay;
    public String last_req_time;
    public String nickname;
    public String open_id;
    public AppointDay packageday;
    public String province;
    public String reg_ip;
    public String reg_time;
    public String reg_time_u;
    public String sex;
    public String source;
    public String token;
    public String total_beans;
    public String total_consume_coin;
    public String total_rmb;
    public String unionid;
    public String user_id;
    public String user_name;
    public String user_sex;

    public UserBean() {}

    /**
     * Builds one line holding all 32 fields, in a fixed order that differs from the declaration
     * order. Strings are wrapped in single quotes, while packageday and ad use their own toString.
     * A null string prints as 'null' in quotes, so it looks the same as the text "null". For
     * example, with user_id 7 and nothing else set, the output starts UserBean{user_id='7',
     * device_id='null'. Every value, including token, device_token and dd_au_token, appears in
     * full.
     */
    public String toString()
    {
        return "UserBean{user_id='" + this.user_id + '\''
                + ", device_id='" + this.device_id + '\'' +
                ", client_id='" + this.client_id + '\''
                + ", device_token='" + this.device_token + '\'' +
                ", unionid='" + this.unionid + '\'' +
                ", user_name='" + this.user_name + '\'' +
                ", sex='" + this.sex + '\'' +
                ", user_sex='" + this.user_sex + '\'' +
                ", nickname='" + this.nickname + '\'' +
                ", headimgurl='" + this.headimgurl + '\'' +
                ", country='" + this.country + '\'' +
                ", province='" + this.province + '\'' +
                ", city='" + this.city + '\'' +
                ", account_balance='" + this.account_balance + '\'' +
                ", flower_num='" + this.flower_num + '\'' +
                ", total_consume_coin='" + this.total_consume_coin + '\'' +
                ", reg_ip='" + this.reg_ip + '\'' +
                ", is_pay='" + this.is_pay + '\'' +
                ", reg_time='" + this.reg_time + '\'' +
                ", reg_time_u='" + this.reg_time_u + '\'' +
                ", last_req_time='" + this.last_req_time + '\'' +
                ", is_delete='" + this.is_delete + '\'' +
                ", source='" + this.source + '\'' +
                ", open_id='" + this.open_id + '\'' +
                ", total_rmb='" + this.total_rmb + '\'' +
                ", packageday=" + this.packageday +
                ", ad=" + this.ad +
                ", beans_balance='" + this.beans_balance + '\'' +
                ", is_new_user='" + this.is_new_user + '\'' +
                ", token='" + this.token + '\'' +
                ", total_beans='" + this.total_beans + '\'' +
                ", dd_au_token='" + this.dd_au_token + '\'' +
                '}';
    }
}
