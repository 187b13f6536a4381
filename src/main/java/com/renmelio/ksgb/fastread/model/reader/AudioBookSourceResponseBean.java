package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class AudioBookSourceResponseBean implements Serializable {
    public String ad_unlock_chapter_num;
    public String book_type;
    public int code;
    public String id;
    public String source;

    public int getCode() {
        return code;
    }

    public String getSource() {
        return source;
    }
}
