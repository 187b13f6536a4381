/*
 * Builds the app's AudioBookInfo from either of two audio-book detail response shapes. Both
 * methods copy the same fields in the same order: the first reaches book_info and current_chapter
 * through getSource(), and the second reads them directly from the response. Numeric ids and flags
 * become strings by concatenation, a related book becomes a one-item other_book list, and the
 * current chapter is copied only when present. A null response, source or book_info makes the
 * getter chains throw NullPointerException.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo;
import com.renmelio.ksgb.fastread.model.reader.AudioBookDetailResponseBean;
import com.renmelio.ksgb.fastread.model.reader.ListenBookDetailResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建有声书bean工具类
 */
public class CreatMyAudioDataUtil {
    // 使用旧的接口
    public static AudioBookInfo getMyAudioBookInfo(AudioBookDetailResponseBean audioBookDetailResponseBean) {
        // A fresh object is built on each call, and fields not copied below keep whatever defaults
        // AudioBookInfo gives them.
        AudioBookInfo myAudioBookInfo = new AudioBookInfo();
        // Appending "" turns the id into text, so 1024 becomes "1024". If the getter returns a
        // null object, the result is the string "null", not null.
        myAudioBookInfo.setBook_id(audioBookDetailResponseBean.getSource().getBook_info().getBook_id() + "");
        myAudioBookInfo.setTitle(audioBookDetailResponseBean.getSource().getBook_info().getBook_title());
        myAudioBookInfo.setCover_url(audioBookDetailResponseBean.getSource().getBook_info().getCover_url());
        // The join-rack value is stored as text in the same way.
        myAudioBookInfo.setJoin_bookcase(audioBookDetailResponseBean.getSource().getBook_info().getIs_join_rack() + "");
        myAudioBookInfo.setShort_intro(audioBookDetailResponseBean.getSource().getBook_info().getShort_intro());
        AudioBookInfo.Category category = new AudioBookInfo.Category();
        // Category is attached even when both category infos are null.
        category.setCategory_1(audioBookDetailResponseBean.getSource().getBook_info().getCategory_id_1_info());
        category.setCategory_2(audioBookDetailResponseBean.getSource().getBook_info().getCategory_id_2_info());
        myAudioBookInfo.setCategory(category);
        myAudioBookInfo.setTotal_chapter_count(audioBookDetailResponseBean.getSource().getBook_info().getTotal_chapter_count());
        // The book's own author name is copied only when a related book exists. Otherwise
        // author_name is left unset.
        if (audioBookDetailResponseBean.getSource().getBook_info().getRelevancy_book() != null) {
            myAudioBookInfo.setAuthor_name(audioBookDetailResponseBean.getSource().getBook_info().getAuthor_name());
        }
        List<BookInfo> otherBookList = new ArrayList<>();
        // The BookInfo is always created but is only added when a related book exists, so
        // other_book is either unset or a single-item list.
        BookInfo bookInfo = new BookInfo();
        if (audioBookDetailResponseBean.getSource().getBook_info().getRelevancy_book() != null) {
            bookInfo.author_name = audioBookDetailResponseBean.getSource().getBook_info().getRelevancy_book().getAuthor_name();
            bookInfo.book_id = audioBookDetailResponseBean.getSource().getBook_info().getRelevancy_book().getBook_id() + "";
            bookInfo.book_title = audioBookDetailResponseBean.getSource().getBook_info().getRelevancy_book().getBook_title();
            bookInfo.book_type = audioBookDetailResponseBean.getSource().getBook_info().getRelevancy_book().getBook_type() + "";
            bookInfo.cover_url = audioBookDetailResponseBean.getSource().getBook_info().getRelevancy_book().getCover_url();
            // last_chapter_title takes the related book's title, the same as the second method
            // does.
            bookInfo.last_chapter_title = audioBookDetailResponseBean.getSource().getBook_info().getRelevancy_book().getBook_title();
            otherBookList.add(bookInfo);
            myAudioBookInfo.setOther_book(otherBookList);
        }
        // Without a current chapter, current_chapter stays unset. Duration maps to total_duration
        // and sort maps to order.
        if (audioBookDetailResponseBean.getSource().getCurrent_chapter() != null) {
            AudioBookInfo.Chapter current_chapter = new AudioBookInfo.Chapter();
            current_chapter.setBook_id(audioBookDetailResponseBean.getSource().getCurrent_chapter().getBook_id() + "");
            current_chapter.setChapter_id(audioBookDetailResponseBean.getSource().getCurrent_chapter().getChapter_id());
            current_chapter.setTotal_duration(audioBookDetailResponseBean.getSource().getCurrent_chapter().getDuration());
            current_chapter.setFile_type(audioBookDetailResponseBean.getSource().getCurrent_chapter().getFile_type());
            current_chapter.setPlay_url(audioBookDetailResponseBean.getSource().getCurrent_chapter().getPlay_url());
            current_chapter.setOrder(audioBookDetailResponseBean.getSource().getCurrent_chapter().getSort());
            myAudioBookInfo.setCurrent_chapter(current_chapter);
        }
        return myAudioBookInfo;
    }

    // 使用的新的bean实体类
    public static AudioBookInfo getMyNewAudioBookInfo(ListenBookDetailResponseBean audioBookDetailResponseBean) {
        // Any change to the field mapping here should be mirrored in getMyAudioBookInfo, since the
        // two copy identical fields.
        AudioBookInfo myAudioBookInfo = new AudioBookInfo();
        myAudioBookInfo.setBook_id(audioBookDetailResponseBean.getBook_info().getBook_id() + "");
        myAudioBookInfo.setTitle(audioBookDetailResponseBean.getBook_info().getBook_title());
        myAudioBookInfo.setCover_url(audioBookDetailResponseBean.getBook_info().getCover_url());
        myAudioBookInfo.setJoin_bookcase(audioBookDetailResponseBean.getBook_info().getIs_join_rack() + "");
        myAudioBookInfo.setShort_intro(audioBookDetailResponseBean.getBook_info().getShort_intro());
        AudioBookInfo.Category category = new AudioBookInfo.Category();
        category.setCategory_1(audioBookDetailResponseBean.getBook_info().getCategory_id_1_info());
        category.setCategory_2(audioBookDetailResponseBean.getBook_info().getCategory_id_2_info());
        myAudioBookInfo.setCategory(category);
        myAudioBookInfo.setTotal_chapter_count(audioBookDetailResponseBean.getBook_info().getTotal_chapter_count());
        // As in the first method, author_name depends on whether a related book is present, not on
        // the author name itself.
        if (audioBookDetailResponseBean.getBook_info().getRelevancy_book() != null) {
            myAudioBookInfo.setAuthor_name(audioBookDetailResponseBean.getBook_info().getAuthor_name());
        }
        List<BookInfo> otherBookList = new ArrayList<>();
        BookInfo bookInfo = new BookInfo();
        // A related book yields exactly one other_book entry, with its book_id and book_type
        // converted to text.
        if (audioBookDetailResponseBean.getBook_info().getRelevancy_book() != null) {
            bookInfo.author_name = audioBookDetailResponseBean.getBook_info().getRelevancy_book().getAuthor_name();
            bookInfo.book_id = audioBookDetailResponseBean.getBook_info().getRelevancy_book().getBook_id() + "";
            bookInfo.book_title = audioBookDetailResponseBean.getBook_info().getRelevancy_book().getBook_title();
            bookInfo.book_type = audioBookDetailResponseBean.getBook_info().getRelevancy_book().getBook_type() + "";
            bookInfo.cover_url = audioBookDetailResponseBean.getBook_info().getRelevancy_book().getCover_url();
            bookInfo.last_chapter_title = audioBookDetailResponseBean.getBook_info().getRelevancy_book().getBook_title();
            otherBookList.add(bookInfo);
            myAudioBookInfo.setOther_book(otherBookList);
        }
        // Chapter fields are copied one to one, so sort 5 becomes order 5 and chapter ids pass
        // through unchanged.
        if (audioBookDetailResponseBean.getCurrent_chapter() != null) {
            AudioBookInfo.Chapter current_chapter = new AudioBookInfo.Chapter();
            current_chapter.setBook_id(audioBookDetailResponseBean.getCurrent_chapter().getBook_id() + "");
            current_chapter.setChapter_id(audioBookDetailResponseBean.getCurrent_chapter().getChapter_id());
            current_chapter.setTotal_duration(audioBookDetailResponseBean.getCurrent_chapter().getDuration());
            current_chapter.setFile_type(audioBookDetailResponseBean.getCurrent_chapter().getFile_type());
            current_chapter.setPlay_url(audioBookDetailResponseBean.getCurrent_chapter().getPlay_url());
            current_chapter.setOrder(audioBookDetailResponseBean.getCurrent_chapter().getSort());
            myAudioBookInfo.setCurrent_chapter(current_chapter);
        }
        return myAudioBookInfo;
    }

}
