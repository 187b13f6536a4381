package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class ReadBookHotCommentBean implements Serializable {
    public String content;
    public String userInfo;

    public String getUserInfo() {
        return userInfo;
    }
}
