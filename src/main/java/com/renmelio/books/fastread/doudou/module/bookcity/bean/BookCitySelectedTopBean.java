/*
 * Top of the featured page: a list of banner items and a list of recommended books, both parsed
 * lists with no behavior.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.books.fastread.doudou.module.book.bean.BannerItem;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class BookCitySelectedTopBean {

    public List<BannerItem> lunbotu;
    public List<BookInfo> jingxuan_zhongbangtuijian;
}
