package com.renmelio.ksgb.fastread.model.reader;

import com.renmelio.common.fastread.doudou.common.business.person.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class ReadBookHotCommentBean implements Serializable {
    public String content;
    public UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
