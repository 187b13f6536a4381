package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/** Asks for a page of a book city classify list. */
public class BookCityParams extends PageRequestParams {
    public String class_id;
    public String category_id_1;
    public String category_id_2;
}
