package com.renmelio.ksgb.fastread.doudou.module.makemoney.bean;

public class MakeMoneyConfig {
    /** 1 when the make-money module is open */
    public int is_open;
}
