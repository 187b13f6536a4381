package com.renmelio.common.fastread.doudou.common.business.event;

/** Posted when the reader closes, so lists showing reading progress refresh. */
public class ReaderFinishEvent {
}
