/*
 * Ad request payload that adds error message, ad type, ad position and page-type fields to the
 * base request parameters.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.advertising;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class AdRequestParams extends BaseRequestParams {

    public String error_msg;
    public String ad_type;
    public String ad_position;
    public String pv_uv_page_type;

}
