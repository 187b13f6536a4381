package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCityHighQualityBooksListBean implements Serializable {

    public static class RowsBean implements Serializable {

        public static class AppBookListBean implements Serializable {
            public AppBookListBean appBookList;
            public String cover_url;
            public int id;
            public String intro;
            public String title;
        }
    }
}
