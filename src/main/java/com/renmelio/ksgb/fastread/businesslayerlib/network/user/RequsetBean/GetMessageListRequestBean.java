/*
 * Exposes pageNum and type as public int fields that callers set directly. Both default to 0.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 消息列表请求参数
 */
public class GetMessageListRequestBean extends BaseRequestParams {
    public int pageNum;
    public int type;
}
