/*
 * One hot search keyword, with its click count and a numeric type.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

/**
 * 热门搜索bean
  */

public class SearchHotBean {

    public String keyword;
    public int click_num;
    public int type;
}
