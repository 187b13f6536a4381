/*
 * Holds a parsed list of question-and-answer rows, each with a title, content and a check flag;
 * only the flag has a setter, so it alone is meant to change after parsing.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserCommonProblemsBean implements Serializable {

    public static class ListBean implements Serializable {
        public String title;
        public String content;
        public boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
    public List<ListBean> rows;

    public List<ListBean> getRows() {
        return rows;
    }
}
