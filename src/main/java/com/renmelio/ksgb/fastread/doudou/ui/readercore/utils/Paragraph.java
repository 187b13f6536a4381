/*
 * Plain record of one paragraph's position ranges, read by ParagraphIndexsKt: start through end is
 * matched inclusively, and paragraphLnStart up to paragraphLnEnd is matched as a half-open range.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

public class Paragraph {
    public int index;
    public int start;
    public int end;
    public int trimStart;
    public int trimEnd;
    public int paragraphLnStart;
    public int paragraphLnEnd;

    public static final int BOOK_TITLE = 1001;
    public static final int BOOK_AUTHOR = 1002;

    public Paragraph() {
    }

    /**
     * Leaves paragraphLnStart and paragraphLnEnd at 0, so getParagraphLn cannot match this
     * paragraph until they are set.
     */
    public Paragraph(int index, int start, int end, int trimStart, int trimEnd) {
        this.index = index;
        this.start = start;
        this.end = end;
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
    }

    @Override
    public String toString() {
        return "Paragraph{" +
                "index=" + index +
                ", start=" + start +
                ", end=" + end +
                ", trimStart=" + trimStart +
                ", trimEnd=" + trimEnd +
                ", paragraphLnStart=" + paragraphLnStart +
                ", paragraphLnEnd=" + paragraphLnEnd +
                '}';
    }
}
