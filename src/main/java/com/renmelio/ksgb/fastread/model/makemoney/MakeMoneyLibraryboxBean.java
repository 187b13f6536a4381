/*
 * Holds a list of book rows, each with author, id, intro, title, cover URL, score, progress and a
 * CategoryBean that carries only a short name. book_type and score are Strings here, while
 * writing_process is an int that reads 0 when absent.
 */
package com.renmelio.ksgb.fastread.model.makemoney;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class MakeMoneyLibraryboxBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String author_name;
        public String book_id;
        public String book_intro;
        public String book_title;
        public String book_type;
        public CategoryBean category;

        public static class CategoryBean implements Serializable {
            public String short_name;
        }
        public String cover_url;
        public String score;
        public int writing_process;
    }
    public List<RowsBean> rows;
}
