package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookShelfHotSearchWordBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String hot_name;
    }
    public List<RowsBean> rows;
}
