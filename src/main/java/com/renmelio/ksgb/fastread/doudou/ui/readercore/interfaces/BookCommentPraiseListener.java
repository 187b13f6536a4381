/*
 * Single-method callback that receives the BookCommentBean whose praise control was clicked.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;

public interface BookCommentPraiseListener {
    void onClick(BookCommentBean data);
}
