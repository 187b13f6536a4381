package com.renmelio.common.fastread.doudou.common.business.ad;

/**
 * Answer of the BXM ad material API (ADsService.getBxmAd).
 */
public class BxmAdBean {
}
