package com.renmelio.books.fastread.doudou.module.reader.presenter;

import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

/** Between the reader's presenter and the view that shows a chapter or why it could not. */
public interface ReadContract {

    interface View {
        /** The server's answer for the chapter, whatever its status. */
        void showContent(BaseResult<ChapterBean> info);

        /** The chapter content_id failed with code (-1 without network) and its description. */
        void showError(String content_id, int code, String errDesc);
    }
}
