/*
 * Makes a page through TxtPage.Companion.obtain() and copies over the position, title, content
 * type, chapter index and book title of the source page.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;



public final class TxtPageKt {
    public static final TxtPage copy(TxtPage txtPage) {
        TxtPage newPage = TxtPage.Companion.obtain();
        // A null source returns the newly obtained page with nothing copied.
        if (txtPage != null) {
            newPage.setPosition(txtPage.getPosition());
            newPage.setTitle(txtPage.getTitle());
            newPage.setContentType(txtPage.getContentType());
            newPage.setChapterIndex(txtPage.getChapterIndex());
            newPage.setBookTitle(txtPage.getBookTitle());
        }
        return newPage;
    }
}
