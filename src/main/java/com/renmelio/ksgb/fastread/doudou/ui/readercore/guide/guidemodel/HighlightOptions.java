package com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.guidemodel;

/** What a highlight may carry besides its area; the reader's guides set none. */
public class HighlightOptions {
}
