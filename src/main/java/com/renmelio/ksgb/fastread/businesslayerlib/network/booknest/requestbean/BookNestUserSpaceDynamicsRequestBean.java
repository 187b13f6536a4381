/*
 * Request body for a user-space dynamics query, carrying the base parameters plus a query time and
 * the id of the current dynamic, both as strings.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class BookNestUserSpaceDynamicsRequestBean extends BaseRequestParams {

    // 指定查询时间
    public String time;
    // 当前动态id
    private String current_id;

    public void setTime(String time) {
        this.time = time;
    }

    public void setCurrent_id(String current_id) {
        this.current_id = current_id;
    }
}
