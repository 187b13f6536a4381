/*
 * Request parameters with an optional content_type, search text and page number; the page size is
 * fixed at 10 and has no setter.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class BookRackUnJoinRackRequestBean  extends BaseRequestParams {

    public Integer content_type;
    public String search;
    public int pageNum;
    private final int pageSize = 10;
}
