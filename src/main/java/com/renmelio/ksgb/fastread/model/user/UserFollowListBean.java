/*
 * Holds one page of followed users as rows, plus a total count kept apart from the list, so total
 * need not equal rows.size().
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserFollowListBean implements Serializable {

    public static class RowsBean implements Serializable {
        public int id;
        public int is;
        public String nickname;
        public String headimgurl;

        public int getId() {
            return id;
        }

        public int getIs() {
            return is;
        }

        /**
         * Only is has a setter, so it is the one row value that can change after loading.
         */
        public void setIs(int is) {
            this.is = is;
        }
    }
    public List<RowsBean> rows;
    public int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
