package com.renmelio.ksgb.fastread.module.book.event;

/**
 * Posted when the reader should turn to the next page by itself (after an ad between chapters).
 */
public class AutoPage {
}
