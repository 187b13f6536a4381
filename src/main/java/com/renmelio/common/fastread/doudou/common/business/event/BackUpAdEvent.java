package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * 备份广告事件类：a reward video could not be shown at this ad position, so the screen shows its
 * backup ad instead.
 */
public class BackUpAdEvent {
    public int adPos;

    public BackUpAdEvent(int pos) {
        adPos = pos;
    }
}
