package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class ListenBookDetailResponseBean implements Serializable {
    public String book_info;
    public String current_chapter;
    public String source;

    public String getBook_info() {
        return book_info;
    }

    public String getCurrent_chapter() {
        return current_chapter;
    }

    public String getSource() {
        return source;
    }
}
