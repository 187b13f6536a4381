/*
 * Paging info for a list: current page and page size as strings, total pages and total items as
 * ints.
 */
package com.renmelio.common.fastread.doudou.common.bean;

public class PagingBean {
    /**
     * 当前页
     */
    public String cur_page;
    /**
     * 每页个数
     */
    public String num;
    /**
     * 总页数
     */
    public int total_page;
    /**
     * 总个数
     */
    public int total_num;
}
