/*
 * Declares only the nested RowsBean and no field of that type, so the outer class carries no data
 * itself. Each row holds an id, a writer id, a like count and flag, and children as a
 * List<Object>.
 */
package com.renmelio.ksgb.fastread.model.booknest;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookNestPargraphBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String childPage;
        public int childPos;
        public List<Object> children;
        public String ext;
        public String id;
        public boolean is_like;
        /**
         * total_like_num and user_id are Strings here, and userInfo is a String rather than a
         * nested object, unlike the same names in BookNestDynamicListBean.RowsBean.
         */
        public String total_like_num;
        public String userInfo;
        public String user_id;

        public String getChildPage() {
            return childPage;
        }

        public List<Object> getChildren() {
            return children;
        }

        public String getExt() {
            return ext;
        }

        public String getId() {
            return id;
        }

        public String getTotal_like_num() {
            return total_like_num;
        }

        public String getUserInfo() {
            return userInfo;
        }

        public String getUser_id() {
            return user_id;
        }

        public boolean isIs_like() {
            return is_like;
        }

        public void setChildPos(int childPos) {
            this.childPos = childPos;
        }
    }
}
