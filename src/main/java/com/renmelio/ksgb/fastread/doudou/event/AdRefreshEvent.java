package com.renmelio.ksgb.fastread.doudou.event;

/**
 * 刷新广告
 */

public class AdRefreshEvent {

}
