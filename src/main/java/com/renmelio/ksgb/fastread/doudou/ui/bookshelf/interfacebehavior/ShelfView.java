package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.IGenrialMvpView;
import com.renmelio.ksgb.fastread.model.bookshelf.BookRackReadListBean;

/**
 * View of the shelf presenter: recent reading arrives in showNewRecentBookInfos, the imported books
 * in showContent.
 */
public interface ShelfView extends IGenrialMvpView<Object> {

    void showNewRecentBookInfos(BookRackReadListBean data);
}
