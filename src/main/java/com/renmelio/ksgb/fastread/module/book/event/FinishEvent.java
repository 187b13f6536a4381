package com.renmelio.ksgb.fastread.module.book.event;

/**
 * Posted to close the screens that stand before the reader.
 */
public class FinishEvent {
}
