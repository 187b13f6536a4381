package com.renmelio.ksgb.fastread.doudou.ui.readercore.text;

/**
 * A text selection in one Texts view: offsets into the view's text (mStart inclusive, mEnd
 * exclusive) and the selected text.
 */
public class SelectionInfo {
    public int mStart;
    public int mEnd;
    public CharSequence mSelectionContent;

    @Override
    public String toString() {
        return "SelectionInfo{mStart=" + mStart + ", mEnd=" + mEnd + ", mSelectionContent=" + mSelectionContent + "}";
    }
}
