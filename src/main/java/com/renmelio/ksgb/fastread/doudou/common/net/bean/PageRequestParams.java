package com.renmelio.ksgb.fastread.doudou.common.net.bean;

/**
 * 网路请求分页子类
 */

public class PageRequestParams extends BaseRequestParams {

    /**
     * Pages start at 1, and each page holds 20 items by default.
     */
    public int page=1;
    public int num=20;

    public PageRequestParams() {
        super();
    }
}
