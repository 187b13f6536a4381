/*
 * Callback with one method that receives a BookCommentBean to open.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;

public interface ExpandCommentListener {
    void open(BookCommentBean data);
}
