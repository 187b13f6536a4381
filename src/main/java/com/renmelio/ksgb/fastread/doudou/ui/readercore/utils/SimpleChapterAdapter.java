/*
 * Flattens a full ChapterBean, together with its nested previous-chapter, next-chapter and book
 * objects, into a new SimpleChapterBean.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import com.renmelio.ksgb.fastread.model.reader.ChapterBean;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;

public class SimpleChapterAdapter {

    public static SimpleChapterBean changeToSimpleChapter(ChapterBean chapterBean){
        // A null input yields null, so callers must check the result before using it.
        SimpleChapterBean simpleChapterBean = null;
        if (chapterBean != null){
            simpleChapterBean = new SimpleChapterBean();
            simpleChapterBean.bookId = chapterBean.book_id;
            simpleChapterBean.contentId = chapterBean.content_id;
            simpleChapterBean.title = chapterBean.title;
            simpleChapterBean.sort = chapterBean.sort;
            simpleChapterBean.price = chapterBean.price;
            // Each nested object is optional. When one is null, its matching fields keep
            // SimpleChapterBean's defaults; for example, a chapter with no last_chapter leaves
            // last_content_id and last_order unset.
            if (chapterBean.last_chapter != null){
                simpleChapterBean.last_content_id = chapterBean.last_chapter.content_id;
                simpleChapterBean.last_order = chapterBean.last_chapter.sort;
            }
            if (chapterBean.next_chapter != null){
                simpleChapterBean.nextContentId = chapterBean.next_chapter.content_id;
                simpleChapterBean.nextOrder = chapterBean.next_chapter.sort;
            }
            if (chapterBean.book_info != null){
                simpleChapterBean.bookTitle = chapterBean.book_info.getBook_title();
                simpleChapterBean.chapterCount = chapterBean.book_info.getChapter_count();
            }

        }

        return simpleChapterBean;
    }
}
