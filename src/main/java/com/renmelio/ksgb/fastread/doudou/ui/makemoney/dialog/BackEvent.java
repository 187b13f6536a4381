/*
 * Holds a single int type code, given at construction, for posting as an event.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog;

public class BackEvent {

    public int mType;

    public BackEvent(int type) {
        mType = type;
    }
}
