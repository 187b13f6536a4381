package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * The audio books everyone listens to, a page of them.
 */
public class BookCityPopularityMustBean implements Serializable {
    public List<RowsBean> rows;

    public static class RowsBean implements Serializable {
        public int id;
        public String book_title;
        public String author_name;
        public String cover_url;
    }
}
