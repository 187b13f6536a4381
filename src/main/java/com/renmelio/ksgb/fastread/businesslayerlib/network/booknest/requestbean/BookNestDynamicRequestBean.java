/*
 * Request body for a paged dynamic feed: BaseRequestParams plus pageNum, pageSize, child_num,
 * current_user_id and current_time. All five are Strings left null unless set.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class BookNestDynamicRequestBean extends BaseRequestParams {
    private String pageNum;
    private String pageSize;
    private String child_num;
    /**
     * Separate from the inherited user_id, which the constructor takes from the current user.
     * Setting this one leaves that untouched.
     */
    private String current_user_id;
    /**
     * Separate from the inherited req_time, which the constructor stamps with the build time in
     * milliseconds. The two can differ.
     */
    private String current_time;

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getCurrent_user_id() {
        return current_user_id;
    }

    public void setCurrent_user_id(String current_user_id) {
        this.current_user_id = current_user_id;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }
}
