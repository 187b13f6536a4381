package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Medals the user has just earned (parent_id 0 marks a category, not a medal).
 */
public class UserGetNewMedalBean implements Serializable {

    public static class RowsBean implements Serializable {
        public int id;
        public int parent_id;
        public String medal_name;
        public String medal_img;
    }
    public List<RowsBean> rows;
}
