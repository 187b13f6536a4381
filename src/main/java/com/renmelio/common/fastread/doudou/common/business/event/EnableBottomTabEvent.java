package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * Turns home's bottom tabs on or off.
 */
public class EnableBottomTabEvent {
    public boolean enable;
}
