package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class AudioBookDetailResponseBean implements Serializable {

    public static class SourceBean implements Serializable {

        public static class BookInfoBean implements Serializable {
            public String associated_book_id;
            public String author_name;
            public String book_title;
            public String category_id_1_info;
            public String category_id_2_info;
            public int site;
        }
    }
    public SourceBean source;

    public SourceBean getSource() {
        return source;
    }
}
