package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior;

import com.renmelio.ksgb.fastread.model.bookshelf.GetLocalBookListBean;

/** What the import-book pop-ups ask their owner to do with a book: delete it or rename it. */
public interface PopupWindowCallBack {
    void delete(GetLocalBookListBean.RowsBean importBook);

    void updateBookTile(GetLocalBookListBean.RowsBean importBook);
}
