package com.renmelio.books.fastread.doudou.module.reader.bean;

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
