/*
 * Callback that receives a book comment whose full comment list should be expanded.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;

public interface ExpandAllCommentListener {
    void expand(BookCommentBean data);
}
