/*
 * A book-city page as a list of sections. Each RowsBean carries its title, type, position and
 * display flags. Its books sit in info, row_1 and row_2, plus one recommend_info, all of type
 * BookCitySelectTopInfoBean. current is an int beside the rows. RowsBean has only getters, so its
 * values come in through the public fields.
 */
package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCitySelectTopBean implements Serializable {

    public static class RowsBean implements Serializable {
        public int change_type;
        public List<BookCitySelectTopInfoBean> info;
        /**
         * These flags are ints, not booleans.
         */
        public int is_show_ad;
        public int is_show_change;
        public int position_id;
        /**
         * A single book, unlike the three lists.
         */
        public BookCitySelectTopInfoBean recommend_info;
        public List<BookCitySelectTopInfoBean> row_1;
        public List<BookCitySelectTopInfoBean> row_2;
        public String title;
        public int type;

        public int getType() {
            return type;
        }

        public int getChange_type() {
            return change_type;
        }

        public List<BookCitySelectTopInfoBean> getInfo() {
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

        public BookCitySelectTopInfoBean getRecommend_info() {
            return recommend_info;
        }

        public List<BookCitySelectTopInfoBean> getRow_1() {
            return row_1;
        }

        public List<BookCitySelectTopInfoBean> getRow_2() {
            return row_2;
        }

        public String getTitle() {
            return title;
        }
    }
    public int current;
    public List<RowsBean> rows;
}
