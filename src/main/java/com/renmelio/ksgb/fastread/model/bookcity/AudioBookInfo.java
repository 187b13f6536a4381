/*
 * Describes an audio book: its ids, titles, cover and intro, a two-level category, a current
 * chapter, an associated book and a list of other books, with several counts and flags held as
 * strings. All fields are public. The setters only assign, except Chapter.setTotal_duration, which
 * turns text into a number. The nested classes are static, so each can be built without an outer
 * instance.
 */
package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class AudioBookInfo implements Serializable {

    public static class AssociatedBook implements Serializable {
        public String book_id;
        public String title;
    }
    /**
     * Holds only the linked book's id and title.
     */
    public AssociatedBook associated_book;

    /** A category as the book's label shows it. */
    public static class CategoryInfo implements Serializable {
        public String name;
        public String short_name;
    }

    /**
     * Holds a name plus the first- and second-level category, each with a full and a short name.
     */
    public static class Category implements Serializable {
        public String name;
        public CategoryInfo category_1;
        public CategoryInfo category_2;

        public void setCategory_1(CategoryInfo category_1) {
            this.category_1 = category_1;
        }

        public void setCategory_2(CategoryInfo category_2) {
            this.category_2 = category_2;
        }
    }

    /**
     * Chapter data with three separate long fields, duration, play_duration and total_duration;
     * only total_duration has a converting setter.
     */
    public static class Chapter implements Serializable {
        public String audio_id;
        public String audio_title;
        public String author_name;
        public String book_id;
        public String category_id_1;
        public String category_id_1_name;
        public String category_id_2;
        public String category_id_2_name;
        public String chapter_id;
        public String cover_url;
        public String file_type;
        public int index;
        public boolean isFirst;
        public boolean isLast;
        public boolean isPlaying;
        public long play_duration;
        public int play_over;
        public String sort;
        public long duration;
        public String listeners;
        /**
         * These four lists are typed only as lists of Object, so the bean puts no type on their
         * elements.
         */
        public List<Object> onCompletedListener;
        public List<Object> onErrorListener;
        public List<Object> onProgressListener;
        public List<Object> onStateChangeListener;
        public String order;
        public String play_url;
        public String player;
        public Integer site;
        public String title;
        public long total_duration;
        public String type;
        public String user_is_vip;
        /**
         * Read through isVip. user_is_vip is a separate string field with no accessor.
         */
        public boolean vip;

        public boolean isVip() {
            return vip;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public void setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
        }

        public void setFile_type(String file_type) {
            this.file_type = file_type;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        /**
         * Takes the duration as text: null or "" stores 0, "3600" stores 3600, and text that is
         * not a whole number makes Long.parseLong throw NumberFormatException.
         */
        public void setTotal_duration(String total_duration) {
            this.total_duration = total_duration == null || total_duration.isEmpty() ? 0 : Long.parseLong(total_duration);
        }
    }
    /**
     * Kept as text, so a caller that needs a number must parse it.
     */
    public String ad_unlock_chapter_num;
    public String audio_id;
    public String author_name;
    public String book_id;
    public String book_title;
    public Category category;
    public String cover_url;
    public Chapter current_chapter;
    public String id;
    /**
     * Returned by isOffline.
     */
    public String join_bookcase;
    public boolean offline;
    /**
     * Entries use the flat BookInfo shape, not this class.
     */
    public List<BookInfo> other_book;
    public String short_intro;
    public String title;
    /**
     * A count held as a string, like ad_unlock_chapter_num.
     */
    public String total_chapter_count;

    public String getAudio_id() {
        return audio_id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setCurrent_chapter(Chapter current_chapter) {
        this.current_chapter = current_chapter;
    }

    public void setJoin_bookcase(String join_bookcase) {
        this.join_bookcase = join_bookcase;
    }

    public void setOther_book(List<BookInfo> other_book) {
        this.other_book = other_book;
    }

    public void setShort_intro(String short_intro) {
        this.short_intro = short_intro;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_chapter_count(String total_chapter_count) {
        this.total_chapter_count = total_chapter_count;
    }
}
