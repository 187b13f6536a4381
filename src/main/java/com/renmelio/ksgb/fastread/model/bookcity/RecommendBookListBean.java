package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class RecommendBookListBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String author_name;
        public String book_id;
        public String book_title;
        public String cover_url;
        public String score;
    }
    public List<RowsBean> rows;
}
