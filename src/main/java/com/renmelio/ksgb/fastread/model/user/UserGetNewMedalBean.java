package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserGetNewMedalBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String id;
        public int parent_id;
    }
    public List<RowsBean> rows;
}
