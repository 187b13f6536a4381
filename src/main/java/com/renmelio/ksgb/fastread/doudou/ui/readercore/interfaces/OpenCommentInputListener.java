/*
 * Callback that receives the BookReaderCommentBean for which comment input should be opened.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookReaderCommentBean;

public interface OpenCommentInputListener {
    void open(BookReaderCommentBean data);
}
