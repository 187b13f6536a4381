/*
 * Immutable bundle for one laid-out chapter. It holds the title and the content as spannable text,
 * each with its own Texts layout, plus the source TxtChapter and a Paragraph list for the content.
 * Each getter returns the stored reference, so anyone who edits a returned builder changes it for
 * every other holder.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.text.SpannableStringBuilder;

import com.jaeger.library.Paragraph;
import com.renmelio.books.fastread.doudou.module.reader.page.Texts;
import com.renmelio.books.fastread.doudou.module.reader.page.TxtChapter;

import java.util.List;

public final class ChapterLayout {
   private final TxtChapter txtChapter;
   private final Texts contentLayout;
   private final SpannableStringBuilder content;
   private final List<Paragraph> contentParagraphIndex;
   private final Texts titleLayout;
   private final SpannableStringBuilder title;

   public final TxtChapter getTxtChapter() {
      return this.txtChapter;
   }

   public final Texts getContentLayout() {
      return this.contentLayout;
   }

   public final SpannableStringBuilder getContent() {
      return this.content;
   }

   public final List<Paragraph> getContentParagraphIndex() {
      return this.contentParagraphIndex;
   }

   public final Texts getTitleLayout() {
      return this.titleLayout;
   }

   public final SpannableStringBuilder getTitle() {
      return this.title;
   }

   /**
    * The arguments come in a different order from the fields: title pair, then content pair, then
    * chapter and paragraph list. Both layouts are Texts, so passing them in swapped still
    * compiles.
    */
   public ChapterLayout(Texts titleLayout, SpannableStringBuilder title, Texts contentLayout, SpannableStringBuilder content, TxtChapter txtChapter, List<Paragraph> contentParagraphIndex) {
      this.titleLayout = titleLayout;
      this.title = title;
      this.contentLayout = contentLayout;
      this.content = content;
      this.txtChapter = txtChapter;
      this.contentParagraphIndex = contentParagraphIndex;
   }
}
