package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** A user found by phone number (app/user/checkPhone, changePhone). */
public class UserInfo {
    public String user_id;
    public String phone;
}
