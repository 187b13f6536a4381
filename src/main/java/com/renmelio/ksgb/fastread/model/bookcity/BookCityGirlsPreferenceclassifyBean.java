package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCityGirlsPreferenceclassifyBean implements Serializable {

    /** A card of the page (its books in book_info) or one of those books. */
    public class RowsBean implements Serializable {
        public String author_name;
        public String book_id;
        public List<RowsBean> book_info;
        public String book_intro;
        public String book_title;
        public int card_type;
        public BookCitySelectCategoryBean category;
        public BookCitySelectCategoryBean category_id_1_info;
        public String cover_url;
        public int is_change;
        public int position_id;
        public String title;
        public int writing_process;

        public RowsBean(int card_type, String title, List<RowsBean> book_info) {
            this.card_type = card_type;
            this.title = title;
            this.book_info = book_info;
        }
    }
    public int current;
    public List<RowsBean> rows;
}
