/*
 * Paged request parameters for one book; the page fields come from PageRequestParams, order_by
 * starts at ORDER_ASC and book_id starts null.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

public class BookPageParams extends PageRequestParams{
    public static final String ORDER_ASC = "order asc";
    public static final String ORDER_DESC = "order desc";

    public String order_by = ORDER_ASC;
    public String book_id;
}
