package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;

/**
 * The reader as BookPresenter fills it: a chapter's content, or its short info.
 */
public interface IChapterView extends IGenrialMvpView<BaseResult<ChapterBean>> {
    void showSimpleChapterInfo(SimpleChapterBean bean);
}
