package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/** Asks for another set of books for a book city card of the given type. */
public class SelectedChangeParams extends PageRequestParams {
    public String type_name;
}
