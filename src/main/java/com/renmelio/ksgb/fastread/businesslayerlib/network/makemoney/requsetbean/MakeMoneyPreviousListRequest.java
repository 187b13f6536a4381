/*
 * Request parameters for a paged list query, held as public String fields with no accessors, on
 * top of BaseRequestParams.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.requsetbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class MakeMoneyPreviousListRequest extends BaseRequestParams {

    public String pageSize;
    public String call_back_id;
    public String pageNum;
    public String type;



}
