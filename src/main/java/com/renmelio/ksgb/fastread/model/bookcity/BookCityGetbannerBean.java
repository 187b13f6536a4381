package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCityGetbannerBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String img_url;
        public int jump_id;
        public String jump_name;
        public String jump_url;
    }
    public List<RowsBean> rows;
}
