package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookRackReadListBean implements Serializable {

    public static class SourceBean implements Serializable {

        public static class RowsBean implements Serializable {
        }
    }
    public List<RowsBean> source;

    public List<RowsBean> getSource() {
        return source;
    }
}
