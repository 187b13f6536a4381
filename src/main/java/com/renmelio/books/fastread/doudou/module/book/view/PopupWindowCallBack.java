package com.renmelio.books.fastread.doudou.module.book.view;

import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;

/** What the import-book pop-ups ask their owner to do with a book. */
public interface PopupWindowCallBack {
    default void delete(ImportBookInfo importBookInfo) {
    }

    void updateBookTile(ImportBookInfo importBookInfo);
}
