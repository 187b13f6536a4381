/*
 * Contract between the reader screen and its presenter. The view asks the presenter to load
 * chapter content, chapter summaries and reading reports. Chapter content comes back only through
 * showContent or showError on the view. Chapter summaries go to a callback passed with the request
 * instead.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseContract;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.model.reader.ChapterBean;
import com.renmelio.ksgb.fastread.model.reader.ChapterRequestParams;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;

public interface ReadContract extends BaseContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getChapterContent(ChapterRequestParams params);

        /**
         * Sends one reading event for a book page. readDuration and is_bottom are turned into text
         * by the implementation.
         */
        void slsReported(String book_id, String book_name,
                         String chapter_id, String chapter_name, String content_source,
                         String chapter_source, long readDuration,
                         String page_id, String page_name, String refer,
                         Boolean is_bottom, String reserved1, String reserved2);

        /**
         * Reports that a chapter was read up to endTime. contentId may be empty if chapterIndex
         * can be mapped to a known chapter.
         */
        void upLoadUserReadaction(String bookId, String contentId, final int chapterIndex, final long endTime, String readDataId);

        /**
         * The result goes to the given callback, not to the view.
         */
        void getSimpleChapterInfo(String bookId, String sort, INetCommCallback<SimpleChapterBean> iNetCommCallback);
    }

    interface View extends BaseContract.BaseView {
        void showContent(BaseResult<ChapterBean> info);

        /**
         * Carries the content id so the view can tell which chapter failed.
         */
        void showError(String content_id, int code, String errDesc);
    }
}
