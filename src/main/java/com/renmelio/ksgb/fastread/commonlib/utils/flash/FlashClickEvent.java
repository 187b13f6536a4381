/*
 * Holds a clicked-item type, TYPE_PRIVACY or TYPE_USER_PROTOCOL; type is public and unchecked.
 */
package com.renmelio.ksgb.fastread.commonlib.utils.flash;

public class FlashClickEvent {
    public static final int TYPE_PRIVACY = 0;
    public static final int TYPE_USER_PROTOCOL = 1;

    public int type;
    public FlashClickEvent(int type){
        this.type=type;
    }
}
