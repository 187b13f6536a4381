package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserFollowListBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String id;
        public String is;

        public String getId() {
            return id;
        }

        public String getIs() {
            return is;
        }

        public void setIs(String is) {
            this.is = is;
        }
    }
    public String rows;
    public String total;

    public String getRows() {
        return rows;
    }

    public String getTotal() {
        return total;
    }
}
