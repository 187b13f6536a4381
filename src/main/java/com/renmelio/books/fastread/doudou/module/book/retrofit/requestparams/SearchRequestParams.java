/*
 * Paged search request fields: except_ids and site default to empty strings, get_category_info to
 * "1"; keyword starts unset.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

public class SearchRequestParams extends PageRequestParams {
    public String except_ids = "";
    public String get_category_info = "1";
    public String keyword;
    public String site = "";
}
