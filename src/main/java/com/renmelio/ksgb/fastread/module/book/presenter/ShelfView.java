/*
 * View contract for the shelf screen; beyond the base calls it takes the shelf list flagged as
 * network or cached data, a recent-books result and a newly added book.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;

import java.util.List;

public interface ShelfView extends IGenrialMvpView<RecentBookInfo> {
    void showShelfBookInfos(List<BookInfo> bookInfos,boolean isFromNet);
    void showRecentBookInfos(BaseResult<List<RecentBookInfo>> model);
    void showAddToShelf(BookInfo bookInfo);
}
