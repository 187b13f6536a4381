/*
 * Lists shelf rows, each with an int book_type, a title, a content_id and a content_info string.
 * title has no getter, and rows is null until set, so check it before iterating.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserBookShelfBean implements Serializable {

    public static class RowsBean implements Serializable {
        public int book_type;
        public String title;
        public String content_id;
        public String content_info;

        public int getBook_type() {
            return book_type;
        }

        public String getContent_id() {
            return content_id;
        }

        public String getContent_info() {
            return content_info;
        }
    }
    public List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }
}
