package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/** Asks for the books of one book list (menu). */
public class BookSetRequestParams extends PageRequestParams {
    public String id;
}
