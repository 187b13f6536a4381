/*
 * Holds two string fields, dstlink and clickid, with no logic.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean;

/**
 * 优量汇
 */
public class GdtClickDownloadBean {

    public String dstlink;
    public String clickid;
}
