/*
 * Holds a search result: a pages count, a rows list of RowsBean, and ListBean, which pairs a type
 * number with a row. ListBean and RowsBean are inner classes, not static, so each needs an
 * enclosing BookShelfSearchBean to be created, as in outer.new ListBean(2, row). Each one also
 * carries that outer instance along when serialized.
 */
package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

public class BookShelfSearchBean implements Serializable {

    /** One entry of the result list: 0 the exact match, 1 the hot words, 2 a found book. */
    public class ListBean implements Serializable {
        public int type;
        public RowsBean rowsBean;

        public ListBean(int type, RowsBean rowsBean) {
            this.type = type;
            this.rowsBean = rowsBean;
        }
    }

    public class RowsBean implements Serializable {
        public Integer book_id;
        public String author_name;
        public String book_title;
        public String book_intro;
        public String cover_url;
        public int book_type;
        public int writing_process;
        public int join_bookcase;
        public int is_join_book_rack;
        public List<BookShelfHotSearchWordBean.RowsBean> hotSearchRows;
    }
    public int pages;
    public List<RowsBean> rows;
}
