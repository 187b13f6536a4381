/*
 * Callback that receives the character sequence of the text the reader has selected.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces;

public interface OnSelectListener {
    void onTextSelected(CharSequence content);
}
