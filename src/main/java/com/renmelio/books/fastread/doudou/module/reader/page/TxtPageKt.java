package com.renmelio.books.fastread.doudou.module.reader.page;

import c.l_2;

@l_2(a = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u001a\f\u0010\0\u001a\u00020\u0001*\u0004\u0018\u00010\u0001¨\u0006\u0002", b = {"copy", "Lcom/renmelio/books/fastread/doudou/module/reader/page/TxtPage;", "module_book_release"})
public final class TxtPageKt {
    public static final TxtPage copy(TxtPage txtPage) {
        TxtPage newPage = TxtPage.Companion.obtain();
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
