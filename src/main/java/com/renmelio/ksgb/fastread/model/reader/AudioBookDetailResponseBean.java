/*
 * Holds an audio book's detail as nested beans with public fields. The outer bean wraps a
 * SourceBean, which carries the book's info and the chapter to play, and the book info can point
 * to a linked text book through RelevancyBook. Each level gives the same data twice, as public
 * fields and as plain getters that return them, so a write to a field shows up at once in its
 * getter. Reaching a chapter's play URL means calling getSource(), then getCurrent_chapter(), then
 * getPlay_url(), and any step yields null when that part was never set.
 */
package com.renmelio.ksgb.fastread.model.reader;

import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;

import java.io.Serializable;

/**
 * An audio book's details: the book and the chapter to play first.
 */
public class AudioBookDetailResponseBean implements Serializable {

    /**
     * Groups the two parts a caller reads from the detail. Either book_info or current_chapter is
     * null until set, so check both before going deeper.
     */
    public static class SourceBean implements Serializable {

        /** The text book the audio book is read from. */
        public static class RelevancyBook implements Serializable {
            public String book_id;
            public String book_title;
            public String author_name;
            public String cover_url;
            public int book_type;

            public String getBook_id() {
                return book_id;
            }

            public String getBook_title() {
                return book_title;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public String getCover_url() {
                return cover_url;
            }

            public int getBook_type() {
                return book_type;
            }
        }

        /**
         * Book fields mix types: total_chapter_count is text, while the category ids, is_join_rack
         * and site are ints. A chapter count must be parsed before arithmetic, and an int that was
         * never set reads as 0.
         */
        public static class BookInfoBean implements Serializable {
            /**
             * Kept beside book_id and has no getter, so only direct field access reads it.
             */
            public String associated_book_id;
            public String book_id;
            public String author_name;
            public String book_title;
            public String cover_url;
            public String short_intro;
            public String total_chapter_count;
            public int category_id_1;
            public int category_id_2;
            public AudioBookInfo.CategoryInfo category_id_1_info;
            public AudioBookInfo.CategoryInfo category_id_2_info;
            public int is_join_rack;
            public int site;
            /**
             * Null when no linked text book is set. ListenBookDetailResponseBean reuses this
             * nested class, so a change here changes that bean too.
             */
            public RelevancyBook relevancy_book;

            public String getBook_id() {
                return book_id;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public String getBook_title() {
                return book_title;
            }

            public String getCover_url() {
                return cover_url;
            }

            public String getShort_intro() {
                return short_intro;
            }

            public String getTotal_chapter_count() {
                return total_chapter_count;
            }

            public AudioBookInfo.CategoryInfo getCategory_id_1_info() {
                return category_id_1_info;
            }

            public AudioBookInfo.CategoryInfo getCategory_id_2_info() {
                return category_id_2_info;
            }

            public int getIs_join_rack() {
                return is_join_rack;
            }

            public RelevancyBook getRelevancy_book() {
                return relevancy_book;
            }
        }

        /** The chapter where listening goes on. */
        public static class CurrentChapter implements Serializable {
            public String book_id;
            public String chapter_id;
            /**
             * duration and sort are strings, so comparing sort values as text puts "10" before
             * "9". Parse them to order chapters or to add up play time.
             */
            public String duration;
            public String file_type;
            public String play_url;
            public String sort;

            public String getBook_id() {
                return book_id;
            }

            public String getChapter_id() {
                return chapter_id;
            }

            public String getDuration() {
                return duration;
            }

            public String getFile_type() {
                return file_type;
            }

            public String getPlay_url() {
                return play_url;
            }

            public String getSort() {
                return sort;
            }
        }

        public BookInfoBean book_info;
        public CurrentChapter current_chapter;

        public BookInfoBean getBook_info() {
            return book_info;
        }

        public CurrentChapter getCurrent_chapter() {
            return current_chapter;
        }
    }
    public SourceBean source;

    public SourceBean getSource() {
        return source;
    }
}
