package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCityHighQualityBooksListBean implements Serializable {

    /** A book list: its title, intro and the covers of its books. */
    public static class RowsBean implements Serializable {

        public static class AppBookListBean implements Serializable {
            public String book_id;
            public String cover_url;
        }
        public List<AppBookListBean> appBookList;
        public int id;
        public String intro;
        public String title;
    }
    public List<RowsBean> rows;
}
