/*
 * Wraps a liked book comment, and constructing it has a side effect: the comment's id is recorded
 * as liked in the SettingManager singleton.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.event;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;


import kotlin.jvm.internal.Intrinsics;

public final class BookCommentPraiseEvent {
    private final BookCommentBean bean;

    public BookCommentPraiseEvent(BookCommentBean bookCommentBean) {
        Intrinsics.checkParameterIsNotNull(bookCommentBean, "bean");
        this.bean = bookCommentBean;
        // The like is stored at construction time, so creating the event without posting it still
        // marks the comment as liked.
        SettingManager.getInstance().setCommentLike(this.bean.id);
    }

    public final BookCommentBean getBean() {
        return this.bean;
    }
}
