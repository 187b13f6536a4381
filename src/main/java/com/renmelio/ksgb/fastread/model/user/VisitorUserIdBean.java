/*
 * Carries the visitor login result: user and preference ids, the registration channel, and int
 * flags for a new user, login state and blocking. All fields have getters and none has a setter.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class VisitorUserIdBean implements Serializable {
    /**
     * is_new and islogin are int flags as parsed, not booleans.
     */
    public int is_new;
    /** 1 account, 2 books, 3 VIP blocked; 0 none. */
    public int login_out;
    public int islogin;
    public String preference_id;
    public String reg_channel_id;
    public String user_id;

    public int getLogin_out() {
        return login_out;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIslogin() {
        return islogin;
    }

    public String getPreference_id() {
        return preference_id;
    }

    public String getReg_channel_id() {
        return reg_channel_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
