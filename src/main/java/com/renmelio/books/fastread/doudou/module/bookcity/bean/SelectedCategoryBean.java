/*
 * Same shape as a featured block, with type, name, subtitle and paging info, except that its list
 * holds categories instead of books.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.books.fastread.doudou.module.book.bean.CategoryBean;
import com.renmelio.common.fastread.doudou.common.bean.PagingBean;

import java.util.List;

/**
 * 精选主页分类
  */

public class SelectedCategoryBean {
    public String type;
    public String name;
    public String sub_name;
    public List<CategoryBean> list;

    public PagingBean page_info;
}
