/*
 * Exposes one public int type that callers set directly; it is 0 by default.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * 消息已读/删除请求参数
 */
public class UpdateUnreadMessageRequestBean extends BaseRequestParams {
    public int type;
}
