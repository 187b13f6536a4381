/*
 * Extends the shared chapter bean with a start and an end position for a chapter inside a local
 * text file. Both positions stay 0 until they are set.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.data;

import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;

public final class TxtChapterInfo extends SimpleChapterBean {
    private long startPos;
    private long endPos;

    public TxtChapterInfo() {
    }

    public final long getStartPos() {
        return startPos;
    }

    public final void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public final long getEndPos() {
        return endPos;
    }

    public final void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    /**
     * Appends the parent's toString so the inherited chapter fields show as well.
     */
    public String toString() {
        return "TxtChapterInfo(startPos=" + this.startPos + ", endPos=" + this.endPos + "," + super.toString() + ")";
    }
}
