/*
 * PostShelfEvent holds no data; the event's type alone is the signal.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.event;

public class PostShelfEvent {
}
