package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserBookShelfBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String book_type;
        public String content_id;
        public String content_info;

        public String getBook_type() {
            return book_type;
        }

        public String getContent_id() {
            return content_id;
        }

        public String getContent_info() {
            return content_info;
        }
    }
    public String rows;

    public String getRows() {
        return rows;
    }
}
