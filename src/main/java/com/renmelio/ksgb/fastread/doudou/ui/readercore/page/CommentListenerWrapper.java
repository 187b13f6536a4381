/*
 * Passes comment events from a selection helper on to an optional listener, so the helper can
 * always be given a non-null listener even when none is set.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.OnCommentListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.SelectionInfo;

import kotlin.Metadata;

@Metadata
final class CommentListenerWrapper implements OnCommentListener {
    /**
     * May be null; onComment then does nothing.
     */
    final OnCommentListener listener;

    @Override
    public final void onComment(SelectionInfo selectionInfo) {
        OnCommentListener it = this.listener;
        if (it != null) {
            it.onComment(selectionInfo);
        }
    }

    CommentListenerWrapper(OnCommentListener onCommentListener) {
        this.listener = onCommentListener;
    }
}
