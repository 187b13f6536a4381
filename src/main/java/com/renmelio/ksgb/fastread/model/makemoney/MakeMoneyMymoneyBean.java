package com.renmelio.ksgb.fastread.model.makemoney;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class MakeMoneyMymoneyBean implements Serializable {
    public double account_balance;
    public int is_hidden_activity;
    public int is_open_library;
    public int is_today_withdraw;
    public int read_day;
}
