package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * The ranking page's menu: one entry a ranking (its position id and name).
 */
public class RecommendmenulistBean implements Serializable {
    public List<RowsBean> rows;

    public static class RowsBean implements Serializable {
        public int id;
        public String name;
    }
}
