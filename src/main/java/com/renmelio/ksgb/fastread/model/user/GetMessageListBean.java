/*
 * Holds message rows with a total count. total is a separate int, so it need not equal
 * rows.size(), and the RowsBean state and type fields are ints that read 0 when unset.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class GetMessageListBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String title;
        public String content;
        public String createtime;
        public int content_id;
        public int system_type;
        public int system_state;
        public int system_examine_jump;
    }
    public List<RowsBean> rows;
    public int total;
}
