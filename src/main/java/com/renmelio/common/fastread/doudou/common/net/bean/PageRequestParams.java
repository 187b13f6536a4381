/*
 * Paging request defaults: page numbering starts at 1, with twenty items per page.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

public class PageRequestParams {
    public int page = 1; //页码
    public int num = 20; //每页数量

}
