/*
 * Declares only the nested RowsBean and no list of it, so the outer class carries no data itself.
 * Each row holds a list_index, a value string and a UserInfoBean with a name and avatar URL.
 */
package com.renmelio.ksgb.fastread.model.makemoney;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class MakeMoneyReadAndMoneyListBean implements Serializable {

    public static class RowsBean implements Serializable {

        public static class UserInfoBean implements Serializable {
            public String headimgurl;
            public String nickname;
        }
        public int list_index;
        public UserInfoBean userInfo;
        public String value;
    }
}
