/*
 * Carries a list of profile rows, each with text, ids, flags and a URL; every row field has a
 * getter, but the outer rows list is public with no getter, so callers read it directly.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserMyProfileBean implements Serializable {

    /**
     * id is a string here, while is, level, like_type and medal are ints, as the response gives
     * them.
     */
    public static class RowsBean implements Serializable {
        public String content;
        public String id;
        public int is;
        public int level;
        public String like_time;
        public int like_type;
        public int medal;
        public String nickname;
        public String url;

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public int getIs() {
            return is;
        }

        public int getLevel() {
            return level;
        }

        public String getLike_time() {
            return like_time;
        }

        public int getLike_type() {
            return like_type;
        }

        public int getMedal() {
            return medal;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUrl() {
            return url;
        }
    }
    public java.util.List<RowsBean> rows;
}
