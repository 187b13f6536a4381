package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class ReadBookDetailBean implements Serializable {

    public static class BookInfoBean implements Serializable {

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
        public String author_id;
        public String author_name;
        public String book_id;
        public String book_title;
        public String category_id_1_info;
        public String category_id_2_info;
        public String site;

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

        public String getCategory_id_1_info() {
            return category_id_1_info;
        }

        public String getCategory_id_2_info() {
            return category_id_2_info;
        }

        public String getSite() {
            return site;
        }
    }

    public static class RecommendBean implements Serializable {
        public String author_name;
        public String book_intro;
        public String book_title;
        public String category;
        public String cover_url;
        public int writing_process;

        public String getAuthor_name() {
            return author_name;
        }

        public String getBook_intro() {
            return book_intro;
        }

        public String getBook_title() {
            return book_title;
        }

        public String getCategory() {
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
    public String channel_info;
    public RecommendBean recommend;

    public BookInfoBean getBook_info() {
        return book_info;
    }

    public String getChannel_info() {
        return channel_info;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }
}
