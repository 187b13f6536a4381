/*
 * Request body with four public String fields, set directly without accessors, on top of the
 * shared base request parameters.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class SendAudioListenRecordRequestBean extends BaseRequestParams {
    public String book_id;
    public String content_id;
    public String readType;
    public String time;
}
