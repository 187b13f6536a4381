/*
 * Carries no data; receivers react to the event type itself.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.event;

public class ReaderFinishEvent {

    public ReaderFinishEvent() {
    }
}
