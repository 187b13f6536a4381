/*
 * Holds a list of money-change records. Each record gives its time, amount and keyword as Strings,
 * and its change_type, status and type as ints, which read 0 when absent.
 */
package com.renmelio.ksgb.fastread.model.makemoney;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class MakeMoneyMyMoneyrecordBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String add_time;
        public int change_type;
        public String keyword;
        public String money_change;
        public int status;
        public int type;
    }
    public List<MakeMoneyMyMoneyrecordBean.RowsBean> rows;
}
