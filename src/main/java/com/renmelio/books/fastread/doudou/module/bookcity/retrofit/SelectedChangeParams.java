package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/** Asks for another set of books for a book city card of the given type. */
public class SelectedChangeParams extends PageRequestParams {
    /** The editors' picks card (style 1) and the nearby-picks card (style 7). */
    public static final String TYPE_BZZD = "1";
    public static final String TYPE_ZBTJ = "7";

    public String type_name;
}
