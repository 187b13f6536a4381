package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.books.fastread.doudou.module.book.bean.BannerItem;

import java.util.List;

/** The banners of a book city page. */
public class SelectedBannerBean {
    public String type;
    public List<BannerItem> list;
}
