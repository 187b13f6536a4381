package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCitySelectTopBean implements Serializable {

    public static class RowsBean implements Serializable {
        public int change_type;
        public BookCitySelectTopInfoBean info;
        public int is_show_ad;
        public int is_show_change;
        public int position_id;
        public String recommend_info;
        public List<Object> row_1;
        public List<Object> row_2;
        public String title;

        public int getChange_type() {
            return change_type;
        }

        public BookCitySelectTopInfoBean getInfo() {
            return info;
        }

        public int getIs_show_ad() {
            return is_show_ad;
        }

        public int getIs_show_change() {
            return is_show_change;
        }

        public int getPosition_id() {
            return position_id;
        }

        public String getRecommend_info() {
            return recommend_info;
        }

        public List<Object> getRow_1() {
            return row_1;
        }

        public List<Object> getRow_2() {
            return row_2;
        }

        public String getTitle() {
            return title;
        }
    }
}
