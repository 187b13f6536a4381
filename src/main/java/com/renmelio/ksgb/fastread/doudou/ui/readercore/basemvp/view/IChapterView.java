/*
 * View contract that receives BaseResult<ChapterBean> through the generic view interface, plus a
 * separate callback for the lighter SimpleChapterBean.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.view;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.IGenrialMvpView;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.model.reader.ChapterBean;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;

public interface IChapterView extends IGenrialMvpView<BaseResult<ChapterBean>> {

    void showSimpleChapterInfo(SimpleChapterBean chapterBean);
}
