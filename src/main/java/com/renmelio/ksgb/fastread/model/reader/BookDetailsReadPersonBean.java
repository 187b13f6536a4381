/*
 * Pairs a read_num count with a list of ListBean entries, each carrying only a head image URL. The
 * count is a separate field, so it need not equal the list's size.
 */
package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookDetailsReadPersonBean implements Serializable {

    public static class ListBean implements Serializable {
        public String headimgurl;

        public String getHeadimgurl() {
            return headimgurl;
        }
    }
    /**
     * Null until set, so check it before iterating.
     */
    public List<ListBean> list;
    public int read_num;

    public List<ListBean> getList() {
        return list;
    }

    public int getRead_num() {
        return read_num;
    }
}
