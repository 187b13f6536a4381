/*
 * Screen contract for the shelf presenter: a BaseView typed with the import-book list, which
 * ShelfPresenter passes to showContent, plus two shelf-specific displays.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import java.util.List;

public interface ShelfView extends BaseView<List<ImportBookInfo>> {

    /**
     * isFromNet is false for cached lists and true for merged network lists.
     */
    void showShelfBookInfos(List<BookInfo> bookInfos, boolean isFromNet);

    void showNewRecentBookInfos(BaseResult<List<RecentBookInfo>> bookInfos);
}
