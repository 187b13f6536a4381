/*
 * Pairs a ranking tab title with its style code, held as a string.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

/**
 * 书包榜首页数据
  */

public class RankTypeBean {

    public String title;
    public String style;
}
