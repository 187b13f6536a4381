/*
 * Creates a page from the TxtPage pool and copies five fields into it (position, title, content
 * type, chapter index and book title) from the given page. A null source returns the obtained page
 * with none of these set.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import kotlin.Metadata;

@Metadata
public final class TxtPageKt {
    public static final TxtPage copy(TxtPage txtPage) {
        TxtPage tp = TxtPage.Companion.obtain();
        if (txtPage != null) {
            tp.setPosition(txtPage.getPosition());
            tp.setTitle(txtPage.getTitle());
            tp.setContentType(txtPage.getContentType());
            tp.setChapterIndex(txtPage.getChapterIndex());
            tp.setBookTitle(txtPage.getBookTitle());
        }
        return tp;
    }
}
