package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/** Asks for a page of an audio book's comments or chapters; sort "1" lists chapters newest first. */
public class AudioBookPageParams extends PageRequestParams {
    public String book_id;
    public String sort = "0";
}
