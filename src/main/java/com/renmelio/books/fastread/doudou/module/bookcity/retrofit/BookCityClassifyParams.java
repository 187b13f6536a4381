package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/** Asks for the cards of a classify page. */
public class BookCityClassifyParams extends PageRequestParams {
    public String class_id;
    public String id;
}
