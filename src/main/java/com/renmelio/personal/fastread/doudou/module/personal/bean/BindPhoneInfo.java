package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** Answer of binding a phone number (app/user/bindphone). */
public class BindPhoneInfo {
    public String user_id;
    public String phone;
}
