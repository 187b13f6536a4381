package com.renmelio.ksgb.fastread.model.makemoney;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class MakeMoneyMymoneyBean implements Serializable {
    public String account_balance;
    public String is_hidden_activity;
    public String is_open_library;
    public String is_today_withdraw;
    public String read_day;
}
