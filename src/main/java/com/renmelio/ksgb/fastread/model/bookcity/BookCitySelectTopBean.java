package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCitySelectTopBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String change_type;
        public BookCitySelectTopInfoBean info;
        public String is_show_ad;
        public String is_show_change;
        public String position_id;
        public String recommend_info;
        public String row_1;
        public String row_2;
        public String title;

        public String getChange_type() {
            return change_type;
        }

        public BookCitySelectTopInfoBean getInfo() {
            return info;
        }

        public String getIs_show_ad() {
            return is_show_ad;
        }

        public String getIs_show_change() {
            return is_show_change;
        }

        public String getPosition_id() {
            return position_id;
        }

        public String getRecommend_info() {
            return recommend_info;
        }

        public String getRow_1() {
            return row_1;
        }

        public String getRow_2() {
            return row_2;
        }

        public String getTitle() {
            return title;
        }
    }
}
