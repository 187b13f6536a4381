/*
 * Holds category rows, each with an int id and a name, plus a String field
 * parcelableArrayListExtra that has its own getter. A row's name has no getter and is read from
 * the field.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserCategoryBean implements Serializable {

    public static class RowsBean implements Serializable {
        public int id;
        public String name;

        public int getId() {
            return id;
        }
    }
    public String parcelableArrayListExtra;
    public List<RowsBean> rows;

    public String getParcelableArrayListExtra() {
        return parcelableArrayListExtra;
    }

    public List<RowsBean> getRows() {
        return rows;
    }
}
