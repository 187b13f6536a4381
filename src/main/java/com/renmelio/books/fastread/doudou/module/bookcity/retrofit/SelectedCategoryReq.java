package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/** Asks for the books of a category and sub-category on a site. */
public class SelectedCategoryReq extends PageRequestParams {
    public String category_id_1;
    public String category_id_2;
    public String site;
}
