package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BindWxResponseBean implements Serializable {
    public String account_balance;
    public String nickname;
    public int state;

    public String getAccount_balance() {
        return account_balance;
    }

    public String getNickname() {
        return nickname;
    }

    public int getState() {
        return state;
    }
}
