/*
 * Single-method callback that hands a SelectionInfo to the listener's onComment.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.text;

public interface OnCommentListener {
    void onComment(SelectionInfo info);
}
