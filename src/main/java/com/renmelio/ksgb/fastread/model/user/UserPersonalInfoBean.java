/*
 * Carries the user's editable profile: head picture URL with its status and day count, nickname
 * with its status and day count, phone and registration time. Every field has a getter; only
 * nick_name has a setter, so a changed nickname can be stored back in place.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserPersonalInfoBean implements Serializable {
    public int head_pass_day;
    public int head_status;
    public String head_url;
    public int name_status;
    public String nick_name;
    public int nick_name_pass_day;
    public String phone;
    public String reg_time;

    public int getHead_pass_day() {
        return head_pass_day;
    }

    public int getHead_status() {
        return head_status;
    }

    public String getHead_url() {
        return head_url;
    }

    public int getName_status() {
        return name_status;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getNick_name_pass_day() {
        return nick_name_pass_day;
    }

    public String getPhone() {
        return phone;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
