/*
 * Carries a user's login data as public string fields; even flag-like values such as is_new_user,
 * is_bind and is_delete are strings, so callers compare text rather than booleans.
 */
package com.renmelio.personal.fastread.doudou.module.login.bean;

public class LoginInfo {
    public String user_id;
    public String phone;
    public String is_new_user;
    public String headimgurl;
    public String sex;
    public String source;
    public String ios_is_online;
    public String is_bind;
    public String user_name;
    public String nickname;
    public String reg_time;
    public String is_delete;
    public String is_login;
    public String login_msg;
    public String device_id;
}
