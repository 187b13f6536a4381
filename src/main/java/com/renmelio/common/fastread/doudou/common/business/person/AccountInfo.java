package com.renmelio.common.fastread.doudou.common.business.person;

/**
 * The user's balances: beans, money (yuan) and unlocked chapters.
 */
public class AccountInfo {
    public String beans_balance;
    public String rmb_balance;
    public int unlock;
}
