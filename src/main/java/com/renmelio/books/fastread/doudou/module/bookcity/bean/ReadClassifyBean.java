/*
 * Groups a list of category entries under one name.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类Bean
  */

public class ReadClassifyBean {

    public String name;
    public List<ClassifyBean> category;

    /**
     * Leaves category null.
     */
    public ReadClassifyBean() {

    }

    /**
     * Starts category as an empty list, so entries can be added right away.
     */
    public ReadClassifyBean(String name) {
        this.name = name;
        category = new ArrayList<>();
    }
}
