/*
 * Finds the paragraph holding a position by scanning the list in order, using either the start/end
 * range or the paragraphLn range.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;


import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ParagraphIndexsKt {
    /**
     * Both ends are inclusive, so when one paragraph's end equals the next one's start the earlier
     * paragraph wins. An empty list returns null.
     */
    public static final Paragraph getParagraph(List<Paragraph> paragraphs, int position) {
        for (Paragraph paragraph : paragraphs) {
            if (paragraph.start <= position && paragraph.end >= position) {
                return paragraph;
            }
        }

        // 没有段落包含该位置时，取列表中的最后一段
        return (Paragraph)CollectionsKt.lastOrNull(paragraphs);
    }

    public static final Paragraph getParagraphLn(List<Paragraph> paragraphs, int position) {
        for (Paragraph paragraph : paragraphs) {
            // The end is exclusive here: with paragraphLnEnd 10, position 10 belongs to the next
            // paragraph. The method returns null when none match.
            if (paragraph.paragraphLnStart <= position && paragraph.paragraphLnEnd > position) {
                return paragraph;
            }
        }

        return null;
    }
}
