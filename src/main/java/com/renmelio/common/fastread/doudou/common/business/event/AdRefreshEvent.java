package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * Posted when the ad config has been refreshed; screens that show ads load them again.
 */
public class AdRefreshEvent {
}
