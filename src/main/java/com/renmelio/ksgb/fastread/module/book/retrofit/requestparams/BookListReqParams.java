/*
 * Paged request parameters for a book list, adding two category ids, a book type, a wd value and a
 * top type, all as strings.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;

public class BookListReqParams extends PageRequestParams{
    public String category_id_1;
    public String category_id_2;
    public String book_type;
    public String wd;
    public String top_type;
}
