/*
 * Page-turn styles for the reader; DisPlayParams starts with NONE.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

public enum PageMode {
    SIMULATION, COVER, SLIDE, NONE, SCROLL
}
