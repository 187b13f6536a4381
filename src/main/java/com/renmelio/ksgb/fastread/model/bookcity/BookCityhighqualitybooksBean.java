/*
 * Holds one book list: its title, intro and books. Each AppBookListBean has an int id but no
 * book_id field, unlike BookCityHighQualityBooksListBean's entries.
 */
package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * One high-quality book list (书单): its title and intro and its books.
 */
public class BookCityhighqualitybooksBean implements Serializable {

    public String title;
    public String intro;
    public List<AppBookListBean> appBookList;

    public static class AppBookListBean implements Serializable {
        /**
         * An int, not a string id.
         */
        public int id;
        public String author_name;
        public String book_intro;
        public String book_title;
        public BookCitySelectCategoryBean category;
        public String cover_url;
        public int writing_process;
    }
}
