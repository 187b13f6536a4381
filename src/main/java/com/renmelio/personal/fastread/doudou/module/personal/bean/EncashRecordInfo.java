/*
 * Holds one withdrawal record as received, every field a string; the getters just return them.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** One withdrawal (app/extract/applists); rmb in cents, status 0/1 pending, 2 paid, -1 refused. */
public class EncashRecordInfo {
    private String status;
    private String type_title;
    private String examine_time;
    private String rmb;
    /**
     * Public with no getter, unlike the other fields, so callers read it directly.
     */
    public String error_message;

    public String getStatus() {
        return status;
    }

    public String getType_title() {
        return type_title;
    }

    public String getExamine_time() {
        return examine_time;
    }

    public String getRmb() {
        return rmb;
    }
}
