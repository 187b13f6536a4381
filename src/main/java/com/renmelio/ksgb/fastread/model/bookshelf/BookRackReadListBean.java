/*
 * Wraps a reading list in two levels. The source field holds a SourceBean, whose rows list holds
 * one RowsBean per book, so a caller reaches a book through getSource().getRows(), and either step
 * can return null. Each row keeps a title, type, ids, read chapter and a selected flag that only
 * the caller sets.
 */
package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookRackReadListBean implements Serializable {

    public static class SourceBean implements Serializable {

        public static class RowsBean implements Serializable {
            public String book_title;
            public int book_type;
            /**
             * content_id and id are Integer, not int, so they are null when absent, and unboxing
             * them into an int then throws NullPointerException.
             */
            public Integer content_id;
            public Integer id;
            public int read_chapter;
            public boolean selected;

            public String getBook_title() {
                return book_title;
            }

            public int getBook_type() {
                return book_type;
            }

            public Integer getContent_id() {
                return content_id;
            }

            public Integer getId() {
                return id;
            }

            public int getRead_chapter() {
                return read_chapter;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
        public List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }
    }
    public SourceBean source;

    public SourceBean getSource() {
        return source;
    }
}
