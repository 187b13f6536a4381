/*
 * Describes one chapter entry. check is the only field with a setter, and it starts false.
 */
package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookDetailsChapterBean implements Serializable {
    public String book_id;
    public boolean check;
    public String content_id;
    public String sort;

    public String getBook_id() {
        return book_id;
    }

    public String getContent_id() {
        return content_id;
    }

    /**
     * sort is a String, so ordering chapters by it compares text: "10" comes before "9" unless the
     * value is parsed first.
     */
    public String getSort() {
        return sort;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
