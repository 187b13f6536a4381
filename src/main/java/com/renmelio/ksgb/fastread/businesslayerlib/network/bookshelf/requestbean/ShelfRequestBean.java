/*
 * Paged request parameters that default to page 1, 20 items per page and get_intro_info "1".
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class ShelfRequestBean extends BaseRequestParams {
    public int page = 1;
    public int num = 20;
    public String get_intro_info = "1";

}
