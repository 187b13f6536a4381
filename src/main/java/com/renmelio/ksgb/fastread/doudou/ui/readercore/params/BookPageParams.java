/*
 * Request parameters for paging a book's chapters by id, listed in ascending order unless changed.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.params;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.PageRequestParams;

public class BookPageParams extends PageRequestParams {
    public String book_id;

    /**
     * Starts as ORDER_ASC; set it to ORDER_DESC for the reverse order.
     */
    public String order_by = ORDER_ASC;

    public static final String ORDER_ASC = "order asc";
    public static final String ORDER_DESC = "order desc";
}
