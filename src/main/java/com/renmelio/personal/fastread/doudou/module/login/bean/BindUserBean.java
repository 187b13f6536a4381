package com.renmelio.personal.fastread.doudou.module.login.bean;

/** The user that a third-party account was bound to (yd/user/appthirdpartybind). */
public class BindUserBean {
    public String user_id;
}
