package com.renmelio.books.fastread.doudou.module.reader.utils;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

import com.jaeger.library.Paragraph;

@Metadata(d1 = {"\u0000\u0014\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010!\n\u0000\n\u0002\u0010\b\n\u0002\b\u0002\u001a\u0018\u0010\u0000\u001a\u00020\u0001*\b\u0012\u0004\u0012\u00020\u00010\u00022\u0006\u0010\u0003\u001a\u00020\u0004\u001a\u001a\u0010\u0005\u001a\u0004\u0018\u00010\u0001*\b\u0012\u0004\u0012\u00020\u00010\u00022\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0006"}, d2 = {"getParagraph", "Lcom/jaeger/library/Paragraph;", "", "target", "", "getParagraphLn", "module_book_release"})
public final class ParagraphIndexsKt {
    
    /**
     * 根据绝对位置找段落
     */
    @org.jetbrains.annotations.NotNull()
    public static final com.jaeger.library.Paragraph getParagraph(@org.jetbrains.annotations.NotNull()
    java.util.List<com.jaeger.library.Paragraph> paragraphs, int target) {
        for (Paragraph paragraph : paragraphs) {
            if (paragraph.start <= target && paragraph.end >= target) {
                return paragraph;
            }
        }
        return CollectionsKt.last(paragraphs);
    }
    
    /**
     * 根据相对章节头偏移找段落
     */
    @org.jetbrains.annotations.Nullable()
    public static final com.jaeger.library.Paragraph getParagraphLn(@org.jetbrains.annotations.NotNull()
    java.util.List<com.jaeger.library.Paragraph> paragraphs, int target) {
        for (Paragraph paragraph : paragraphs) {
            if (paragraph.paragraphLnStart <= target && paragraph.paragraphLnEnd > target) {
                return paragraph;
            }
        }
        return null;
    }
}
