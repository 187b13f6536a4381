/*
 * Holds one ad position, set by the constructor but left public and mutable afterwards.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.event;

/**
 * 备份广告事件类
 */
public class BackUpAdEvent {
    public int adPos;

    public BackUpAdEvent(int pos) {
        adPos = pos;
    }
}
