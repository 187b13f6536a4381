/*
 * Shared contract for reader comment views: setData binds one comment bean to the view.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookReaderCommentBean;

public interface BookCommentView {
    void setData(BookReaderCommentBean bookReaderCommentBean);
}
