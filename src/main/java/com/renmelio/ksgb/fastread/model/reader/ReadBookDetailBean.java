/*
 * Holds a book's detail page data as nested beans with public fields. BookInfoBean carries the
 * book with its categories and linked books, ChannelInfo carries its company name, and each
 * RecommendBean carries one recommended book. Getters return the fields as they are, and setters
 * exist only for is_read and is_join_book_rack, so those two flags are the ones a caller updates
 * in place. A field never set reads as null, or 0 for ints, so each nested level needs a null
 * check before it is walked.
 */
package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * A book's details: the book, its rights holder (channel) and the books recommended beside it.
 */
public class ReadBookDetailBean implements Serializable {

    /**
     * Within this file, this nested BookInfoBean shadows the top-level reader BookInfoBean, so a
     * plain BookInfoBean here means this class. Its counts are ints, so word_count can be used
     * directly, while create_time and last_chapter_time stay text.
     */
    public static class BookInfoBean implements Serializable {

        /** The audio (or text) twin of the book. */
        public static class RelevancyAudioBookBean implements Serializable {
            public String book_id;
            public String cover_url;
            public String latest_chapter_title;

            public String getBook_id() {
                return book_id;
            }

            public String getCover_url() {
                return cover_url;
            }

            public String getLatest_chapter_title() {
                return latest_chapter_title;
            }
        }

        /**
         * This nested CategoryInfo is distinct from the AudioBookInfo.CategoryInfo used by the
         * audio beans, and it holds only a name.
         */
        public static class CategoryInfo implements Serializable {
            public String name;

            public String getName() {
                return name;
            }
        }

        public String author_id;
        public String author_name;
        public String book_id;
        public String book_title;
        public String book_intro;
        public String cover_url;
        public String create_time;
        public String last_chapter_time;
        public String read_chapter;
        public int word_count;
        public int is_read;
        /**
         * is_join_book_rack and is_join_rack are separate ints. Only is_join_book_rack has a
         * getter and setter, so setting it leaves is_join_rack unchanged.
         */
        public int is_join_book_rack;
        public int is_join_rack;
        public int site;
        public int writing_process;
        public int category_id_1;
        public int category_id_2;
        public CategoryInfo category_id_1_info;
        public CategoryInfo category_id_2_info;
        /**
         * relevancy_audio_book and relevancy_book share the RelevancyAudioBookBean type, so both
         * expose just book_id, cover_url and latest_chapter_title. Either may be null.
         */
        public RelevancyAudioBookBean relevancy_audio_book;
        public RelevancyAudioBookBean relevancy_book;

        public String getAuthor_id() {
            return author_id;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getBook_id() {
            return book_id;
        }

        public String getBook_title() {
            return book_title;
        }

        public String getBook_intro() {
            return book_intro;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLast_chapter_time() {
            return last_chapter_time;
        }

        public String getRead_chapter() {
            return read_chapter;
        }

        public int getWord_count() {
            return word_count;
        }

        public int getIs_read() {
            return is_read;
        }

        /**
         * is_read changes only through this setter or the field; no other member here reads or
         * updates it.
         */
        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getIs_join_book_rack() {
            return is_join_book_rack;
        }

        public void setIs_join_book_rack(int is_join_book_rack) {
            this.is_join_book_rack = is_join_book_rack;
        }

        public int getSite() {
            return site;
        }

        public int getWriting_process() {
            return writing_process;
        }

        public CategoryInfo getCategory_id_1_info() {
            return category_id_1_info;
        }

        public CategoryInfo getCategory_id_2_info() {
            return category_id_2_info;
        }

        public RelevancyAudioBookBean getRelevancy_audio_book() {
            return relevancy_audio_book;
        }

        public RelevancyAudioBookBean getRelevancy_book() {
            return relevancy_book;
        }
    }

    public static class ChannelInfo implements Serializable {
        public String company_name;

        public String getCompany_name() {
            return company_name;
        }
    }

    /**
     * category refers to the book city package's BookCitySelectCategoryBean. book_type is a string
     * here, while writing_process is an int.
     */
    public static class RecommendBean implements Serializable {
        public String book_id;
        public String author_name;
        public String book_intro;
        public String book_title;
        public com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectCategoryBean category;
        public String book_type;
        public String cover_url;
        public int writing_process;

        public String getBook_id() {
            return book_id;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getBook_intro() {
            return book_intro;
        }

        public String getBook_title() {
            return book_title;
        }

        public String getBook_type() {
            return book_type;
        }

        public com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectCategoryBean getCategory() {
            return category;
        }

        public String getCover_url() {
            return cover_url;
        }

        public int getWriting_process() {
            return writing_process;
        }
    }
    public BookInfoBean book_info;
    public ChannelInfo channel_info;
    /**
     * Null when no recommendations were set, so check it before iterating.
     */
    public List<RecommendBean> recommend;

    public BookInfoBean getBook_info() {
        return book_info;
    }

    public ChannelInfo getChannel_info() {
        return channel_info;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }
}
