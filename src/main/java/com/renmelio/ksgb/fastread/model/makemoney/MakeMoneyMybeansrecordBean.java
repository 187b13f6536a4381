package com.renmelio.ksgb.fastread.model.makemoney;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class MakeMoneyMybeansrecordBean implements Serializable {

    public static class RowsBean implements Serializable {
        public int beans;
        public String createtime;
        public String info;
        public int type;
    }
    public List<MakeMoneyMybeansrecordBean.RowsBean> rows;
}
