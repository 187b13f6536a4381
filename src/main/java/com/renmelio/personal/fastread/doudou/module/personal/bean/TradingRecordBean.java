/*
 * Holds one membership purchase as received, each field a string, so parsing the fee or the times
 * is left to whoever reads them. The getters only return the fields, and nothing in this class
 * sets them.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** One purchase of ad-free membership (app/userfreead/li). */
public class TradingRecordBean {
    private String title;
    private String total_fee;
    private String pay_type_title;
    private String order_no;
    private String flag;
    private String start_time;
    private String end_time;

    public String getTitle() {
        return title;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getPay_type_title() {
        return pay_type_title;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getFlag() {
        return flag;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
