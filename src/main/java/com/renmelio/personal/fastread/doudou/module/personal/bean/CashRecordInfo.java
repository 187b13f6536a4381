package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** One change of the cash balance (app/userrmb/lists); rmb in cents, add_time in seconds, type 5 is a spending. */
public class CashRecordInfo {
    private String type;
    private String type_title;
    private String add_time;
    private String rmb;

    public String getType() {
        return type;
    }

    public String getType_title() {
        return type_title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getRmb() {
        return rmb;
    }
}
