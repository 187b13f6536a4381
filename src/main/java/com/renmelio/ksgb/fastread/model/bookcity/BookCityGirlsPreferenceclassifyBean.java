package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCityGirlsPreferenceclassifyBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String author_name;
        public String book_id;
        public RowsBean book_info;
        public String book_intro;
        public String book_title;
        public String card_type;
        public String category;
        public String category_id_1_info;
        public String cover_url;
        public int is_change;
        public String position_id;
        public String title;
        public int writing_process;
    }
    public String current;
    public List<RowsBean> rows;
}
