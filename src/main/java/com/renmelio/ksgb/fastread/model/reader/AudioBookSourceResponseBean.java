/*
 * Wraps an int code and one AudioBookInfo.Chapter in source, both with getters.
 * ad_unlock_chapter_num, book_type and id are strings that can only be read through the fields.
 */
package com.renmelio.ksgb.fastread.model.reader;

import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;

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
    public AudioBookInfo.Chapter source;

    public int getCode() {
        return code;
    }

    public AudioBookInfo.Chapter getSource() {
        return source;
    }
}
