package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/**
 * Asks for a page of one book city module, named by type_name; postion and page_type narrow the
 * hot search words to a slot and a page style.
 */
public class SelectedRequestParams extends PageRequestParams {
    public String type_name;
    public int postion;
    public String page_type;
}
