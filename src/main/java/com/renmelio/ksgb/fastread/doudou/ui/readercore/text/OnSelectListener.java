/*
 * Single-method callback that receives the selected text as a CharSequence.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.text;

/**
 * 选中内容回调
 */
public interface OnSelectListener {
    void onTextSelected(CharSequence content);
}
