package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookRecordBean implements Serializable {
    public String chapter;
    public int pagePos;

    public String getChapter() {
        return chapter;
    }
}
