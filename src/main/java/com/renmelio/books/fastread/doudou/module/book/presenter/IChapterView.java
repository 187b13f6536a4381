package com.renmelio.books.fastread.doudou.module.book.presenter;

import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

/** A screen that shows a chapter's content and the book's chapter list (BookPresenter's chapter view). */
public interface IChapterView extends BaseView<BaseResult<ChapterBean>> {
    void showSimpleChapterInfo(SimpleChapterBean data);
}
