package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * The medals of one category: each one's name, how it is earned, and its picture.
 */
public class UserCategoryMedalInfoBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String medal_name;
        public String medal_info;
        public String medal_img;
    }
    public List<RowsBean> rows;
}
