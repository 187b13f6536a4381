package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookShelfSearchBean implements Serializable {

    public static class ListBean implements Serializable {
        public String rowsBean;
    }

    public static class RowsBean implements Serializable {
        public String author_name;
        public String book_title;
        public String hotSearchRows;
    }
    public String pages;
    public List<RowsBean> rows;
}
