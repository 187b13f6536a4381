/*
 * Callback that receives the SelectionInfo of the selected reader text that a comment is about.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.SelectionInfo;

public interface OnCommentListener {
    void onComment(SelectionInfo selectionInfo);
}
