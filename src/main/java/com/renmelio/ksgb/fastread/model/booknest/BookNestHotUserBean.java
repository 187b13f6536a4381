/*
 * Holds a list of users in rows, along with a current value. Each RowsBean gives a user's id,
 * name, avatar URL, last login and follow state. Of these, only is_follow has a setter, so it is
 * the one value callers change after loading.
 */
package com.renmelio.ksgb.fastread.model.booknest;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookNestHotUserBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String headimgurl;
        public int is_follow;
        public String last_login;
        public String nickname;
        /**
         * user_id is an int, so it reads 0 when the data lacks it.
         */
        public int user_id;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public String getLast_login() {
            return last_login;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
    public int current;
    public List<RowsBean> rows;

    public int getCurrent() {
        return current;
    }

    public List<RowsBean> getRows() {
        return rows;
    }
}
