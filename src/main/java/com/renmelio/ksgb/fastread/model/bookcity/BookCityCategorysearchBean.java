/*
 * One page of category search results: rows holds the books, each with a title, author, intro,
 * cover, a category bean and an int writing_process.
 */
package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCityCategorysearchBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String author_name;
        public String book_id;
        public String book_intro;
        public String book_title;
        public BookCitySelectCategoryBean category;
        public String cover_url;
        public int writing_process;
    }
    public List<RowsBean> rows;
}
