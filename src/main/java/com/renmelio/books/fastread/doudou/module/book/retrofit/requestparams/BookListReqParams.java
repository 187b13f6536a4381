/*
 * Request fields for a paged book-list call, built on PageRequestParams. The TYPE_ constants are
 * fixed string values available to callers, and site starts as "1" unless a caller reassigns it.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

public class BookListReqParams extends PageRequestParams {
    public static final String TYPE_BLACK_HORSE = "darkhorse";
    public static final String TYPE_CLICK = "click";
    public static final String TYPE_COLLECT = "collect";
    public static final String TYPE_FINISHED = "wanben";
    public static final String TYPE_HSB = "hsb";
    public static final String TYPE_WQB = "wqb";

    public int api;
    public String book_type;
    public String class_id;
    public String none_site;
    public String order_type;
    public String site = "1";
    public String style;
    public String ym_section;
}
