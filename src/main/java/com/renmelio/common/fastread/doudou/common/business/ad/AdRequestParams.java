/*
 * Public string fields describing one ad request: position, page type, ad type and error message.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

public class AdRequestParams {
    public String ad_position;
    public String pv_uv_page_type;
    public String ad_type;
    public String error_msg;
}
